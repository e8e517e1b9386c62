/*
 * Runs the connection state machine on the handler's looper, reacting to numbered messages from
 * discovery, ConnectTask and CoreManager. It updates CoreManager's shared flags and device info
 * text and calls the registered listeners. Messages 106 and 109 cancel the task and disconnect the
 * client, and 106 schedules a new attempt with 105 after one second.
 */
package com.ixraren.boxcontroller.coreservice;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixraren.boxcontroller.util.ResourceHelper;

class CoreHandler extends Handler {

	final CoreManager manager;

	CoreHandler(CoreManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is dropped while no StateListener is set, including connect and teardown
		// messages.
		if (manager.connectionListener == null) {
			return;
		}
		switch (msg.what) {
		case 100: // device discovered
			if (manager.listening) {
				if (manager.deviceListener != null) {
					manager.deviceListener.onDeviceFound((DeviceInfo2) msg.obj);
				}
			}
			// The "title_choose" prompt is shown only while no device is connected.
			if (manager.deviceFound == false) {
				manager.setDeviceInfo(ResourceHelper.getString(manager.appContext, "title_choose"));
			}
			break;
		case 101: // auto connect
			manager.stopSearch();
			if (manager.deviceListener != null) {
				manager.deviceListener.onAutoConnect();
			}
			break;
		case 105: // connect attempt
			// Connect attempts are ignored while discovery is running.
			if (!manager.searching) {
				manager.tryConnect();
			}
			break;
		case 106: // reconnect
			manager.deviceFound = false;
			manager.cancelConnectTask();
			manager.disconnectClient();
			sendEmptyMessageDelayed(105, 1000);
			break;
		case 107: // connected
			// Cancels any pending failure message, such as the five-second one that tryConnect
			// schedules when an attempt is already running.
			removeMessages(109);
			manager.connecting = false;
			manager.deviceFound = true;
			if (manager.currentDevice == null) {
				// With no current device, the connection is treated as failed after one second.
				sendEmptyMessageDelayed(109, 1000);
				break;
			}
			String info = "name:" + manager.currentDevice.getName();
			// Example: name "Box" with index 2 gives "name:Box - 2"; index 0 gives "name:Box".
			if (manager.currentDevice.getIndex() != 0) {
				info += " - " + manager.currentDevice.getIndex();
			}
			// The connection is reported and saved only while serverAddress is set; ConnectTask
			// sets it and message 109 clears it.
			if (CoreManager.serverAddress != null) {
				manager.setDeviceInfo(info);
				manager.currentDevice.setConnected(true);
				manager.saveDevice(manager.currentDevice);
				if (manager.statusListener != null) {
					manager.statusListener.onDeviceDiscovered(manager.currentDevice);
				}
			}
			break;
		case 108: // connecting
			if (manager.statusListener != null) {
				manager.statusListener.onDiscoveryStarted();
			}
			break;
		case 109: // connection lost or failed
			manager.connecting = false;
			manager.deviceFound = false;
			manager.setCurrentDevice(null);
			manager.cancelConnectTask();
			manager.disconnectClient();
			if (manager.networkAvailable) {
				manager.setDeviceInfo(ResourceHelper.getString(manager.appContext, "title_nofound"));
			} else {
				manager.setDeviceInfo(ResourceHelper.getString(manager.appContext, "title_nowifi"));
			}
			CoreManager.serverAddress = null;
			if (manager.statusListener != null) {
				manager.statusListener.onDiscoveryStopped();
			}
			break;
		case 110: // device name received
			String deviceName = msg.getData().getString("deviceName");
			String ipAddress = msg.getData().getString("ipAddress");
			if (manager.currentDevice != null) {
				if (manager.currentDevice.getAddress() != null) {
					// Name updates apply only to the current device's IP, and the info text
					// changes only while connected.
					if (ipAddress.equals(manager.currentDevice.getAddress().getHostAddress())) {
						if (manager.deviceFound) {
							manager.setDeviceInfo(deviceName);
						}
						if (manager.deviceListener != null) {
							Log.d("CoreManager", "handleMessage(): new device name [" + deviceName + "][" + ipAddress
									+ "]");
							manager.deviceListener.onDeviceNameReceived(msg);
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
