/*
 * Opens a share dialog for a fixed URL when clicked, using the ad web view's title, context and
 * share callback.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.ui.share.ShareParam;
import com.zalnera.androidphone.utils.UrlHelper;

class ShareClickListener implements View.OnClickListener{

	final AdWebView webView;
	final String shareUrl;
	ShareClickListener(AdWebView webView, String shareUrl){
		this.webView = webView;
		this.shareUrl = shareUrl;
	}
	
	@Override
	public void onClick(View v) {
		// 4 is passed unchanged as the share type. The URL goes through UrlHelper.formatUrl, and a
		// null title becomes an empty string.
		ShareParam param = new ShareParam(4, UrlHelper.formatUrl(shareUrl),
				webView.title == null ? "" : webView.title);
		ShareDialog dialog = new ShareDialog(
				webView.context,
				param, webView.shareCallback);
		dialog.show();
		LogUtils.error("share url: " + shareUrl + " title: " + webView.title);
	}
	
}
