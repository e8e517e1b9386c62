/*
 * Seek completion listener that records the end time on the view and tells the report helper.
 */
package com.zalnera.androidphone.layout;

import android.os.SystemClock;

import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.PlayerEngine;

/** A seek finished: its time is kept, and the report's seek ends. */
class SeekCompleteCallback implements OnSeekCompleteListener {
	final ChannelVideoView view;

	SeekCompleteCallback(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void onSeekComplete(PlayerEngine player) {
		// elapsedRealtime is monotonic and ignores changes to the wall clock, so this value can be
		// compared with other elapsed times.
		view.lastSeekEndTime = SystemClock.elapsedRealtime();
		// dacHelper may be null, and then only the time is kept.
		if (view.dacHelper != null) {
			view.dacHelper.onSeekEnd();
		}
	}
}
