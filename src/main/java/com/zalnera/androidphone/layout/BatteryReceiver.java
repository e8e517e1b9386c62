/*
 * Broadcast receiver that hands each intent to the fragment's media controller, read at delivery
 * time. The intent is dropped while there is no controller.
 */
package com.zalnera.androidphone.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The battery's level and state, for the full-screen controls. */
class BatteryReceiver extends BroadcastReceiver {
	final VideoPlayerFragment fragment;

	BatteryReceiver(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.mediaController != null) {
			fragment.mediaController.onBatteryChanged(intent);
		}
	}
}
