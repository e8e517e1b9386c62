/*
 * Reports a finished share both to the user and to the page's script.
 */
package com.zalnera.androidphone.web;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;

/** Says how a share from the web page ended; the page hears it through its script too. */
class ShareResultListener implements ShareCallback {
	final CommonWebView webView;

	ShareResultListener(CommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onShareResult(int channelType, int resultCode, String message) {
		ShareDialog.showShareResult(webView.context, channelType, resultCode);
		// The window.onShareResult guard keeps pages that lack that function free of script
		// errors. The page gets the channel, plus 1 for success or 0 otherwise.
		webView.webView.loadUrl("javascript:window.onShareResult && window.onShareResult(" + channelType + ","
				+ (ShareDialog.isSuccess(resultCode) ? 1 : 0) + ")");
	}

	@Override
	public void onOAuthResult(int resultCode, String message) {
	}
}
