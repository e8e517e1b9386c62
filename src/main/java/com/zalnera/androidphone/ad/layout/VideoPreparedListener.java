/*
 * Starts the start-page video once the player is prepared: the pending message 10 timeout is
 * removed, the countdown starts from the bundle, the cover is hidden and playback begins.
 */
package com.zalnera.androidphone.ad.layout;

import android.media.MediaPlayer;
import android.view.View;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.util.LogUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	
	final  StartPageAdView view;
	final  AdBundle ad;
	
	VideoPreparedListener(final StartPageAdView view, final AdBundle ad) {
		this.view = view;
		this.ad = ad;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.info("adlog: startup ads video prepared ok");
		// Must run first so that the three-second timeout posted in onShowAd cannot fire after a
		// successful preparation.
		view.messageHandler.removeMessages(10);
		view.setAndStartCountDown(ad);
		view.videoCoverView.setVisibility(View.GONE);
		view.adVideoView.start();
	}
}
