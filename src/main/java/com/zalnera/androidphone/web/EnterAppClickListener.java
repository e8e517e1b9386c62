/*
 * Closes the start manual's screen when its enter button is tapped.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.view.View;

/** The start manual's enter button: the manual's screen closes and the app shows. */
class EnterAppClickListener implements View.OnClickListener {
	final CommonWebView webView;

	EnterAppClickListener(CommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		// Without an Activity context, the tap does nothing.
		if (webView.context instanceof Activity) {
			((Activity) webView.context).finish();
		}
	}
}
