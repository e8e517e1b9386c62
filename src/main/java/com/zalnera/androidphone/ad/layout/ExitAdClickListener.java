/*
 * One listener class serves both exit ad buttons. The close flag picks closing the view directly;
 * otherwise message 11 is posted to the view's handler with the current impression id.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** The exit ad's image (its page opens, message 11) or its close button. */
class ExitAdClickListener implements View.OnClickListener {
	final ExitPageAdView view;
	final boolean close;

	ExitAdClickListener(ExitPageAdView view, boolean close) {
		this.view = view;
		this.close = close;
	}

	@Override
	public void onClick(View v) {
		if (close) {
			view.close();
		} else {
			view.messageHandler.sendMessage(view.messageHandler.obtainMessage(11, view.impressionId, 0, null));
		}
	}
}
