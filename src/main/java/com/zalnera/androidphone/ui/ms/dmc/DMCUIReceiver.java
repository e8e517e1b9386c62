/*
 * Owns the start, stop and repeat of renderer searches. Static state ties it together: a
 * registered receiver means started, and at most one search thread runs at a time. Each search
 * runs a DmcSearcher off the main thread and replaces the shared device list with what answered,
 * unless the control point was stopped meanwhile. Connectivity broadcasts then trigger a new
 * search or a clear.
 */
package com.zalnera.androidphone.ui.ms.dmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.ms.DlnaDeviceHolder;

import java.util.List;

/**
 * The casting control point. startDmc() starts it: it searches the network for renderers (the
 * list below is what it found) and, while it runs, searches again whenever the network changes;
 * stopDmc() stops it and forgets the devices; exitDmc() does so as the app quits. The search address is the SSDP
 * group unless the "dmc_settings" preferences name another ("search_address", host:port).
 */
public class DMCUIReceiver extends BroadcastReceiver {

	public static final String PREFS = "dmc_settings";
	public static final String KEY_SEARCH_ADDRESS = "search_address";
	static final String SSDP_ADDRESS = "239.255.255.250:1900";
	/** How long renderers get to answer a search. */
	static final int SEARCH_WAIT = 2000;

	/**
	 * deviceList, renderers and devices are three names for the same list object in
	 * DlnaDeviceHolder.
	 */
	public static final List<DmcDevice> deviceList = DlnaDeviceHolder.devices;
	public static final List<DmcDevice> renderers = deviceList;
	public static final List<DmcDevice> devices = deviceList;

	private static DMCUIReceiver receiver;
	private static Thread searching;

	/** Starts the control point (or searches again if it runs). */
	public static synchronized void startDmc(Context context) {
		// Registering on the application context keeps the registration off the caller's activity;
		// stopDmc unregisters on the same context.
		final Context app = context.getApplicationContext();
		// Registered once only; a second start just searches again.
		if (receiver == null) {
			receiver = new DMCUIReceiver();
			app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		search(app);
	}

	/** Stops the control point and forgets the devices. */
	public static synchronized void stopDmc(Context context) {
		if (receiver != null) {
			try {
				context.getApplicationContext().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				LogUtils.error("dmc: receiver not registered");
			}
			receiver = null;
		}
		// The devices are forgotten even when the control point was not running.
		deviceList.clear();
	}

	public static void exitDmc(Context context) {
		stopDmc(context);
	}

	/** Whether the control point runs. */
	public static synchronized boolean isStarted() {
		return receiver != null;
	}

	private static synchronized void search(final Context context) {
		// A search asked for while one runs is dropped, not queued, so the caller gets whatever
		// the running search finds.
		if (searching != null && searching.isAlive()) {
			return;
		}
		// Read on every search, so a changed preference applies from the next one.
		final String address = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(KEY_SEARCH_ADDRESS, SSDP_ADDRESS);
		searching = new Thread(new Runnable() {
			@Override
			public void run() {
				List<DmcDevice> found = new DmcSearcher(address, SEARCH_WAIT).search();
				synchronized (DMCUIReceiver.class) {
					// A stop during the search wins: the result is thrown away rather than
					// refilling the list that stopDmc cleared.
					if (receiver == null) {
						return;
					}
					// Replaced wholesale: devices that stopped answering drop out, and the order
					// follows DmcSearcher's result.
					deviceList.clear();
					deviceList.addAll(found);
				}
				LogUtils.debug("dmc: " + found.size() + " renderers found");
			}
		}, "dmc-search");
		searching.start();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// Runs on the main thread; the search itself still goes to its own thread.
			if (DownloadHelper2.getInstance(context).isDmcActive()) {
				search(context.getApplicationContext());
			} else {
				deviceList.clear();
			}
		}
	}
}
