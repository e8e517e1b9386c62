/*
 * WebViewClient for the ad web view. When a page finishes it notifies the load listener and sets
 * up sharing. It cancels loads with SSL errors and keeps only http and https navigation inside the
 * view.
 */
package com.zalnera.androidphone.ad.layout;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.LogUtils;

class  AdWebViewClient extends WebViewClient {
	
	final AdWebView webView;
	AdWebViewClient(AdWebView webView){
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtils.info("adlog: webview onPageFinished: ");
		// The loaded callback and setShare run only when a non-null view is passed.
		if (view != null) {
			if (webView.loadListener != null)
				webView.loadListener.onLoaded();
			webView.setShare(url);
		}
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogUtils.info("adlog: onReceivedSslError");
		// Cancelling aborts the load rather than proceeding past the certificate error.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null) {
			url = url.toLowerCase().trim();
			if (url.startsWith("http://") || url.startsWith("https://")) {
				return false;
			} else {
				// Returning true consumes the URL, so other schemes, and null below, are not
				// loaded here.
				return true;
			}
		}
		return true;
	}
}
