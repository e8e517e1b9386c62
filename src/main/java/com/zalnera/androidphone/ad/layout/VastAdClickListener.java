/*
 * Posts message 11 with the view's current impression id to its handler. The handler, not the
 * listener, decides what a click does.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** A click on a VAST ad, told to its handler for the current impression (message 11). */
class VastAdClickListener implements View.OnClickListener {
	final VastAdView view;

	VastAdClickListener(VastAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(11, view.impressionId, 0, null));
	}
}
