/*
 * Seeks a played-back live stream to its end, taken as the live edge, and hides the back-to-live
 * button, but only while the view is controllable.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

/** Back to live: a played-back sports live stream seeks to its live edge. */
class ToLiveClickListener implements View.OnClickListener {
	final HalfControllerView view;

	ToLiveClickListener(HalfControllerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.isControllable()) {
			// The duration is cast to int because setProgress takes an int position.
			view.playbackControl.setProgress((int) view.playbackControl.getDuration());
			view.toLiveView.setVisibility(View.GONE);
		}
	}
}
