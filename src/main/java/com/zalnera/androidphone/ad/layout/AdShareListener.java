/*
 * Share callback for the ad web view that ignores OAuth results and shows share results through
 * ShareResultHelper.
 */
package com.zalnera.androidphone.ad.layout;

import com.zalnera.androidphone.ui.share.ShareListener;
import com.zalnera.androidphone.ui.share.ShareResultHelper;

class AdShareListener implements ShareListener {

	final AdWebView webView;
	AdShareListener(AdWebView adWebView) {
		this.webView = adWebView;
	}

	@Override
	public void onOAuthResult(int type, String errorMsg) {

	}

	@Override
	public void onShareResult(int shareType, int type, String error) {
		// The error text is not passed on, only the share type and result type.
		ShareResultHelper.showResult(webView.context, shareType, type);
	}
	
}
