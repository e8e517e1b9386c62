/*
 * Click handler that forwards to the controller's player callback, read at click time; while that
 * callback is null a click does nothing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

/** The trial-ended tip's button: opens the VIP purchase, request type 1. */
class TrialVipClickListener implements View.OnClickListener {
	final VideoPlayerController controller;

	TrialVipClickListener(VideoPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.controlCallback != null) {
			controller.controlCallback.openVipForResult(1);
		}
	}
}
