/*
 * Playback is stopped first, so the video cannot keep running while message 12 closes the ad
 * through the handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** Skips the start screen's video ad: the video stops and the ad closes (message 12). */
class VideoSkipClickListener implements View.OnClickListener {
	final StartPageAdView view;

	VideoSkipClickListener(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.adVideoView.stopPlayback();
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(12, view.impressionId, 0, null));
	}
}
