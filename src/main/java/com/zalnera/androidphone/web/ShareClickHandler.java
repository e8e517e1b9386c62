/*
 * Opens the share dialog with the host's share parameters when the share button is tapped.
 */
package com.zalnera.androidphone.web;

import android.view.View;

import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.ui.share.ShareParams;

/** The share button shares what the host set. */
class ShareClickHandler implements View.OnClickListener {
	final CommonWebView webView;
	final ShareParams params;

	ShareClickHandler(CommonWebView webView, ShareParams params) {
		this.webView = webView;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		// The dialog reports its outcome to the web view's shareListener.
		new ShareDialog2(webView.context, params, webView.shareListener).show();
	}
}
