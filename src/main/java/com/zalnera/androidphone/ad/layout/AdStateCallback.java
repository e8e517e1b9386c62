/*
 * Forwards each message's what code to the ad view's onStateMessage and returns true, so the
 * Handler does nothing further with it.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

/** Hands the ad view's state messages to it on the main thread. */
class AdStateCallback implements Handler.Callback {
	final BaseAdView view;

	AdStateCallback(BaseAdView view) {
		this.view = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		view.onStateMessage(msg.what);
		return true;
	}
}
