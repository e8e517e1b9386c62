/*
 * When a seek completes, it tells the stats helper, if present, that the seek ended. It also
 * stamps lastSeekEndTime with SystemClock.elapsedRealtime(), which wall-clock changes do not
 * affect.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.SystemClock;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.PlayerEngine;

class SeekCompleteListener2 implements OnSeekCompleteListener {
	final ChannelTextureView view;

	SeekCompleteListener2(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void onSeekComplete(PlayerEngine p) {
		LogUtils.debug("ChannelTextureView onseekComplete");
		if (view.dacHelper != null) view.dacHelper.onSeekEnd();
		view.lastSeekEndTime = SystemClock.elapsedRealtime();
	}
}
