/*
 * Ad state listener that switches the fragment's ad view, media controller and loading spinner as
 * the pre-roll starts, stops and finishes.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/** While the pre-roll plays the controls give way to it; after it they come back. */
class PlayerAdStateListener implements ChannelVideoView.AdStateListener {
	final VideoPlayerFragment fragment;

	PlayerAdStateListener(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAdStart() {
		// The loading spinner hides while the ad shows. The controller goes INVISIBLE, so it keeps
		// its layout space.
		fragment.showLoading(false);
		fragment.adView.setVisibility(View.VISIBLE);
		fragment.mediaController.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAdStop() {
		fragment.mediaController.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFinish(boolean completed) {
		fragment.adView.setVisibility(View.GONE);
		fragment.mediaController.setVisibility(View.VISIBLE);
		// Only a completed ad brings the loading spinner back. An ad that did not complete leaves
		// it hidden.
		if (completed) {
			fragment.showLoading(true);
		}
	}
}
