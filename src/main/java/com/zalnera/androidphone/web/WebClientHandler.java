/*
 * Steers the web view's navigation and reacts to page loads. Each address goes first to the
 * registered components. Web and script addresses then stay in the view, and other schemes open in
 * another app. Every load ends in finish, which tells the pending page callback at most once.
 * Component answers return to the page through onNativeResult.
 */
package com.zalnera.androidphone.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.utils.UrlParamParser;

/**
 * Addresses the native components handle go to them; web addresses load here; other schemes
 * open outside. A loaded page shows its images, gets the injected script, updates the tool bar and
 * the share button, and tells the page callback.
 */
class WebClientHandler extends WebViewClient implements UrlHandleCallback {
	final CommonWebView webView;

	WebClientHandler(CommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When a component takes the address, this handler is passed as its callback, so the
		// component's answer arrives in onUrlHandled.
		if (WebComponentManager.getInstance().dispatchUrl(view, webView.nativeContext, url, this)) {
			return true;
		}
		String scheme = Uri.parse(url).getScheme();
		if ("http".equals(scheme) || "https".equals(scheme) || "javascript".equals(scheme)) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			webView.context.startActivity(intent);
		} catch (Exception e) {
			LogUtils.error("web: nothing opens " + url);
		}
		// Returns true even on failure, so the web view never tries to load a scheme it cannot
		// show.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		webView.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webView.progressBar.setVisibility(View.GONE);
		view.getSettings().setBlockNetworkImage(false);
		webView.jsInjector.inject(view);
		webView.toolBar.updateButtons();
		// The share button gets the loaded address and its taskUrl parameter, or null when there
		// is none.
		webView.setShareInfo(url, UrlParamParser.getParam(url, "taskUrl"));
		finish(url, true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LogUtils.error("web: " + failingUrl + " failed: " + description);
		finish(failingUrl, false);
	}

	private void finish(String url, boolean success) {
		PageCallback callback = webView.pageCallback;
		if (callback != null) {
			// Clearing the callback first makes it fire only once: after an error, the page's
			// later onPageFinished finds no callback.
			webView.pageCallback = null;
			callback.onPageFinished(url, success);
		}
	}

	/** A component's answer goes to the page's script. */
	@Override
	public void onUrlHandled(String url, String result) {
		// Backslashes, quotes and line breaks are escaped so the answer fits inside the
		// single-quoted script string.
		webView.webView.loadUrl("javascript:window.onNativeResult && window.onNativeResult('"
				+ (result == null ? "" : result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")) + "')");
	}
}
