/*
 * Turns a click on the start page's image into message 11 on the view's handler. arg1 carries the
 * impression id current at the moment of the click.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** A click on the start screen's image ad (message 11). */
class AdImageClickListener implements View.OnClickListener {
	final StartPageAdView view;

	AdImageClickListener(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(11, view.impressionId, 0, null));
	}
}
