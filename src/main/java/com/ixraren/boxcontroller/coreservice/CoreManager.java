/*
 * A process-wide singleton that coordinates discovery, connection and status for one remote
 * device. init must run first: it registers a connectivity receiver, loads the last saved device
 * from SharedPreferences and creates the ConnectionManager. Flags such as searching, connecting
 * and deviceFound, along with currentDevice, are shared with CoreHandler and ConnectTask, which
 * change them as messages arrive. The listeners are static, so every caller sees the same ones.
 * tryConnect starts a ConnectTask whose outcome comes back as handler messages, and release undoes
 * init.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ixraren.boxcontroller.util.ResourceHelper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class CoreManager {
	/**
	 * The device being connected to; connectedDevice is the last saved one, loaded in init and
	 * replaced by saveDevice.
	 */
	RemoteDevice currentDevice;
	private RemoteDevice connectedDevice;
	/**
	 * Holds a "name:" prefix when it contains a device name; getDeviceName strips that prefix.
	 */
	private String deviceInfo = "";
	private boolean inForeground;
	static InetSocketAddress serverAddress;
	boolean searching = false;
	boolean connecting = false;
	boolean deviceFound = false;
	boolean networkAvailable = false;
	String deviceId = null;
	boolean listening = true;
	private ConnectTask connectTask;
	WifiController discovery;
	ConnectionManager connection;
	static CoreManager instance = null;
	static Context appContext;
	static StateListener connectionListener;
	static DeviceEventListener deviceListener;
	static DiscoveryListener statusListener;
	private Handler uiHandler;

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that first calls getInstance.
	 */
	public Handler handler = new CoreHandler(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	private CoreManager() {

	}

	/**
	 * Creates the single instance lazily, under a class lock.
	 */
	public static CoreManager getInstance() {
		if (instance == null) {
			synchronized (CoreManager.class) {
				if (instance == null) {
					instance = new CoreManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context, Handler handler) {
		this.appContext = context;
		this.uiHandler = handler;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		appContext.registerReceiver(connectivityReceiver, filter);
		loadSavedDevice();
		connection = new ConnectionManager(this.handler, uiHandler);
		listening = true;
		if (connectionListener != null) {
			connectionListener.onReset();
		}
	}

	public void setCurrentDevice(RemoteDevice device) {
		this.currentDevice = device;
	}

	public void setConnectionListener(StateListener l) {
		connectionListener = l;
	}

	/**
	 * One object may register as both listener types; an object implementing neither changes
	 * nothing.
	 */
	public void setListener(Object caller) {
		if (caller instanceof DeviceEventListener)
			deviceListener = (DeviceEventListener) caller;
		if (caller instanceof DiscoveryListener)
			statusListener = (DiscoveryListener) caller;
	}

	public void setDeviceInfo(String info) {
		this.deviceInfo = info;
	}

	public void setForeground(boolean forground) {
		this.inForeground = forground;
	}

	/**
	 * Unregisters the receiver, stops discovery, clears the static listeners and pending messages,
	 * then releases the connection.
	 */
	public void release() {
		if (connectivityReceiver != null) {
			appContext.unregisterReceiver(connectivityReceiver);
		}
		stopSearch();
		clearListeners();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		connection.release();
	}

	public ConnectionManager getConnection() {
		return connection;
	}

	public RemoteDevice getCurrentDevice() {
		return currentDevice;
	}

	final void disconnectClient() {
		connection.disconnect();
	}

	final void cancelConnectTask() {
		// Sends 13004 to the UI handler on every call, even when no task is running.
		uiHandler.sendEmptyMessage(13004);
		if (connectTask != null) {
			connectTask.cancel(true);
			connectTask = null;
		}
	}

	/**
	 * Sets the device info text from the current device's name and index.
	 */
	public void refreshDeviceName() {
		if (currentDevice != null) {
			String info = "name:" + currentDevice.getName();
			if (currentDevice.getIndex() != 0) {
				info += " - " + currentDevice.getIndex();
			}
			setDeviceInfo(info);
		}
	}

	final void saveDevice(RemoteDevice device) {
		String packetname = device.getName();
		InetAddress packetaddress = device.getAddress();
		int packetport = device.getPort();
		String packetmac = device.getMac();

		// Saved to the "TVInfo" preferences file; substring(1) drops the first character of
		// InetAddress.toString, which is the slash when no host name is set.
		SharedPreferences data = appContext.getSharedPreferences("TVInfo", 0);
		data.edit().putString("name", packetname).commit();
		data.edit().putString("address", packetaddress.toString().substring(1)).commit();
		data.edit().putInt("port", packetport).commit();
		data.edit().putString("mac", packetmac).commit();
		if (packetname == null || packetaddress == null || packetport == -1 || packetmac == null) {
			connectedDevice = null;
		}
		connectedDevice = new RemoteDevice(packetname, packetaddress, packetport, packetmac);
	}

	/**
	 * Calls made while already searching do nothing; each new search creates a new WifiController.
	 */
	public void startSearch() {
		if (!searching) {
			searching = true;
			if (!isDeviceFound()) {
				this.setDeviceInfo(ResourceHelper.getString(appContext, "title_nofound"));
			}
			discovery = new WifiController(appContext, handler);
			discovery.start();
		}
	}

	/**
	 * inquire device is searching or not
	 */
	public boolean isSearching() {
		return searching;
	}

	/**
	 * inquire network available or not
	 */
	public boolean isNetworkAvailable() {
		return networkAvailable;
	}

	public void stopSearch() {
		if (discovery != null)
			discovery.stop();
		searching = false;
	}

	/**
	 * Returns false with no network or no device, otherwise true. If an attempt is already
	 * running, a failure message is scheduled in five seconds unless message 107 removes it first.
	 */
	public boolean tryConnect() {
		if (!networkAvailable || currentDevice == null) {
			return false;
		}
		if (connecting == false) {
			connecting = true;
			cancelConnectTask();
			stopSearch();
			disconnectClient();
			connectTask = new ConnectTask(this, this);
			connectTask.execute(currentDevice);
		} else {
			handler.sendEmptyMessageDelayed(109, 5000);
		}
		return true;
	}

	/**
	 * inquire device is found or not
	 */

	public boolean isDeviceFound() {
		return this.deviceFound;
	}

	public RemoteDevice getConnectedDevice() {
		return connectedDevice;
	}

	/**
	 * Example: "name:Box - 2" gives "Box - 2"; text without the prefix is returned unchanged.
	 */
	public String getDeviceName() {
		return this.deviceInfo.startsWith("name") ? this.deviceInfo
				.substring("name".length() + 1) : this.deviceInfo;
	}

	public static void clearListeners() {
		connectionListener = null;
		deviceListener = null;
		statusListener = null;
	}

	private void loadSavedDevice() {
		InetAddress packetaddressIP = null;
		SharedPreferences data = appContext.getSharedPreferences("TVInfo", 0);
		String packetname = data.getString("name", null);
		String packetaddress = data.getString("address", null);
		int packetport = data.getInt("port", -1);
		String packetmac = data.getString("mac", null);
		try {
			packetaddressIP = InetAddress.getByName(packetaddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// A missing field or an unresolvable saved address leaves connectedDevice null.
		if (packetname == null || packetaddress == null || packetport == -1 || packetaddressIP == null) {
			connectedDevice = null;
			return;
		}
		connectedDevice = new RemoteDevice(packetname, packetaddressIP, packetport, packetmac);
	}

	public boolean isForeground() {
		return inForeground;
	}

	/**
	 * Posts to the core handler, so the message is handled on that handler's looper rather than
	 * the caller's thread.
	 */
	public void sendMessageWithObject(int typeCode, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(typeCode);
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}
}
