/*
 * Ad status listener for ChannelVideoView's pause ad. Stop and finish events are only logged.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.util.LogUtils;

/**
 * The pause ad's events. It belongs over a paused video only: one that starts after playback went
 * on again is stopped at once.
 */
class PauseAdCallback extends AdStatusListener {
	final ChannelVideoView videoView;

	PauseAdCallback(ChannelVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onAdStart() {
		LogUtils.info("adlog: pause ad start");
		// The start event can arrive after the user has resumed playback, and then the pause ad is
		// stopped with the user-close code. The null check covers a view whose pauseAd has already
		// been cleared.
		if (videoView.isPlaying() && videoView.pauseAd != null) {
			videoView.pauseAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
		}
	}

	@Override
	public void onAdStop() {
		LogUtils.info("adlog: pause ad closed");
	}

	@Override
	public void onAdFinish() {
		LogUtils.info("adlog: pause ad finished");
	}
}
