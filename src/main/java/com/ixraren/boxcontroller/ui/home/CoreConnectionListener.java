/*
 * Mirrors core-service discovery events onto the activity's title bar, device popup and toasts. It
 * shares disconnectNotified with MainActivity.onStateChanged so that one disconnect shows only one
 * toast: this class sets the flag after toasting and clears it when a device is discovered.
 */
package com.ixraren.boxcontroller.ui.home;

import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.coreservice.DiscoveryListener;
import com.ixraren.boxcontroller.coreservice.RemoteDevice;
import com.ixraren.boxcontroller.util.ResourceHelper;

class CoreConnectionListener implements DiscoveryListener {
	
	final MainActivity activity;
	
	CoreConnectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDiscoveryStarted() {
		// popWindow stays null until initCoreService builds it, so each use in this class is
		// guarded.
		if (activity.popWindow != null) {
			activity.popWindow.dismiss();
		}
		activity.deviceNameText.setText(ResourceHelper.getString(activity,
				"device_connecting"));
	}

	@Override
	public void onDeviceDiscovered(RemoteDevice device) {
		activity.deviceNameText.setText(CoreManager.getInstance().getDeviceName());
		if (activity.popWindow != null) {
			activity.popWindow.selectCurrentDevice();
		}
		activity.showDiscoveryTitle();
		activity.disconnectNotified = false;
	}

	@Override
	public void onDiscoveryStopped() {
		if (!activity.disconnectNotified) {
			activity.showToast(ResourceHelper.getString(activity,
					"device_disconnected"));
			activity.disconnectNotified = true;
		}
		if (activity.popWindow != null) {
			// Discovery restarts only while the network is available; otherwise the popup is left
			// as it is.
			if (activity.coreService.isNetworkAvailable()) {
				activity.popWindow.restart(true);
			}
		}
	}
}
