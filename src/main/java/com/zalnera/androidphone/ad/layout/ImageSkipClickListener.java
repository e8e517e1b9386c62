/*
 * Posts message 12 with the view's current impression id to the start screen's handler. It does
 * not touch the view itself, so the handler decides how the close proceeds.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** Skips the start screen's image ad: it closes as the user's choice (message 12). */
class ImageSkipClickListener implements View.OnClickListener {
	final StartPageAdView view;

	ImageSkipClickListener(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(12, view.impressionId, 0, null));
	}
}
