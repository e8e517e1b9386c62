/*
 * Broadcast bridge to the remote download screen: the app-exit action closes the screen and the
 * device-lost action goes to the screen's handler. The screen registers it with filter() in
 * onCreate and unregisters it in onDestroy.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The remote download screen hears here that the app quits (it closes) or that the device it
 * talks to is gone (the connection broke: message 3).
 */
public class RemoteClientUIReceiver extends BroadcastReceiver {

	public static final String ACTION_APP_EXIT = "com.zalnera.androidphone.remote.APP_EXIT";
	public static final String ACTION_DEVICE_LOST = "com.zalnera.androidphone.remote.DEVICE_LOST";

	/**
	 * Held strongly, and of use only while that screen keeps it registered.
	 */
	final RemoteDownloadListActivity activity;

	RemoteClientUIReceiver(RemoteDownloadListActivity activity) {
		this.activity = activity;
	}

	static IntentFilter filter() {
		IntentFilter filter = new IntentFilter(ACTION_APP_EXIT);
		filter.addAction(ACTION_DEVICE_LOST);
		return filter;
	}

	/** Tells the remote screens that the app quits. */
	public static void notifyAppExit(Context context) {
		Intent intent = new Intent(ACTION_APP_EXIT);
		// Limited to this app's package, so other apps' receivers do not get the exit broadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_APP_EXIT.equals(intent.getAction())) {
			activity.finish();
		} else if (ACTION_DEVICE_LOST.equals(intent.getAction())) {
			activity.handler.sendEmptyMessage(3);
		}
	}
}
