/*
 * Listens for changes in Dolby support through DolbyListener and restarts an online video that is
 * past its ad.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.dubi.DolbyListener;

/**
 * Dolby sound became available or not: an online video that plays opens its stream again, so the
 * stream is chosen for the new sound.
 */
class DolbyChangeListener implements DolbyListener {
	final ChannelVideoView view;

	DolbyChangeListener(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void onChanged(boolean supported) {
		LogUtils.debug("dolby supported: " + supported);
		// Only an active, non-local stream whose ad is done is reopened. Local files and playback
		// still in its ad go on untouched.
		if (view.isPlaybackActive() && view.isAdFinished() && !view.isLocalFile()) {
			view.stopPlayback(true);
			view.setIsPlayAd(false);
			view.play();
		}
	}
}
