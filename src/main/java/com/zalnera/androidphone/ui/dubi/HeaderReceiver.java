/*
 * Reacts to headset plug broadcasts by telling DolbyHelper whether Dolby should be on: only when a
 * headset is plugged in and the stored Dolby flag is set.
 */
package com.zalnera.androidphone.ui.dubi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalnera.androidphone.ui.download.DownloadSettings;

/**
 * Headset plugged in or out: Dolby sound is on with a headset on a phone that has Dolby, and the
 * player hears of it through DolbyHelper.
 */
public class HeaderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			// The system sends state 1 for plugged; a missing extra counts as unplugged.
			boolean plugged = intent.getIntExtra("state", 0) == 1;
			DolbyHelper.dispatchState(plugged && DownloadSettings.isDolbySupported(context));
		}
	}
}
