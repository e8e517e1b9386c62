/*
 * Posts message 12 for the view's current impression to its handler, whichever VastAdView subclass
 * owns the close button.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** Closes the image ad, as the user's choice (message 12). */
class PauseAdCloseClickListener implements View.OnClickListener {
	final VastAdView view;

	PauseAdCloseClickListener(VastAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(12, view.impressionId, 0, null));
	}
}
