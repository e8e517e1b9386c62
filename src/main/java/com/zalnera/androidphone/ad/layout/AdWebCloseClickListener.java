/*
 * Closes the landing page when the close button is tapped, sliding it out or removing it.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

/** The landing page's close button. */
class AdWebCloseClickListener implements View.OnClickListener {
	final AdWebView webView;

	AdWebCloseClickListener(AdWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.close();
	}
}
