/*
 * Chrome callbacks for an AdWebView: when the page reports a title, the title is read back from
 * the WebView, stored in the view's title field and label, and the title bar is made visible,
 * while custom views are ignored.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalnera.android.util.LogUtils;

class AdWebChromeClient extends WebChromeClient {
	
	final  AdWebView webView;
	
	AdWebChromeClient(final AdWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		LogUtils.info("adlog: webview onReceivedTitle");
		webView.title = view.getTitle();
		webView.titleView.setText(webView.title);
		webView.titleBar.setVisibility(View.VISIBLE);
	}
}
