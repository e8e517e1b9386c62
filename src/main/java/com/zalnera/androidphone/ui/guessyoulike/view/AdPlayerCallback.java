package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.util.LogUtils;

/**
 * Bridges the ad module to the view's playback controls.
 */
class AdPlayerCallback implements AdRequestParams {
	final ChannelTextureView view;

	AdPlayerCallback(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void pauseVideo() {
		LogUtils.info("adlog: pause ad play");
		view.pausePlayback();
	}

	@Override
	public void playAd(String url, AdPlayerListener adInfo) {
		LogUtils.info("adlog: play ad url " + url);
		view.playAdVideo(url, adInfo);
	}

	public void resumeVideo() {
		if (view.stateChangeListener != null)
			view.stateChangeListener.onVideoResume(false);
		view.startPlayback();
	}

	@Override
	public int getVideoPosition() {
		return view.getCurrentPosition();
	}

	@Override
	public void seekVideo(int position) {
		// Positions at or beyond the current duration are ignored.
		if (position < view.getDuration()) {
			view.seekTo(position, false);
		}
	}

	@Override
	public void onAdEnd() {
		view.timesRecorder.mark(com.zalnera.android.data.stage.StageEvent.AD_END);
	}
}
