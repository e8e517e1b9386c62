/*
 * On each broadcast it asks ConnectivityManager for the Wi-Fi network alone, writes the result
 * into the manager's shared flag, then calls CoreManager's static listener.
 */
package com.ixraren.boxcontroller.coreservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps CoreManager's Wi-Fi flag current on each connectivity change and tells the state listener.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final CoreManager manager;

	ConnectivityReceiver(CoreManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Mobile data counts as unavailable, and a null NetworkInfo, as on a device without Wi-Fi,
		// gives false. The listener is called on every broadcast, whether or not the flag changed.
		manager.networkAvailable = wifi != null && wifi.isConnected();
		if (CoreManager.connectionListener != null) {
			CoreManager.connectionListener.onStateChanged(manager.networkAvailable);
		}
	}
}
