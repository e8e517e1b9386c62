/*
 * Connects the web view's browser events to the screen around it: progress, title and file
 * picking.
 */
package com.zalnera.androidphone.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The page's progress shows in the bar until it is loaded; its title goes to the title listener;
 * its file chooser opens the phone's picker (request 1, answered in onFileChooserResult).
 */
class WebChromeHandler extends WebChromeClient {
	final CommonWebView webView;

	WebChromeHandler(CommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webView.progressBar.setProgress(newProgress);
		// At 100 the bar hides; any lower value shows it again.
		webView.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		webView.notifyReceivedTitle(title);
	}

	/** The page's file input (called by the web view of older systems). */
	public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
		// The callback is kept on the web view so the picker's answer can reach the page later.
		webView.fileCallback = callback;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// A missing or empty type lets any file be picked; capture is not used.
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		if (webView.context instanceof Activity) {
			((Activity) webView.context).startActivityForResult(Intent.createChooser(intent, null), 1);
		}
	}

	/** The page's file input (called by the web view of current systems). */
	@Override
	public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		// Returning false lets the web view treat the input as if no chooser were offered.
		if (!(webView.context instanceof Activity)) {
			return false;
		}
		// Only the first accept type is passed on.
		String[] types = fileChooserParams.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// Wraps the one picked file for the newer callback; a cancelled pick passes null.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, types != null && types.length > 0 ? types[0] : null, null);
		// Returning true commits to answering filePathCallback, which happens through the wrapper
		// kept in fileCallback.
		return true;
	}
}
