/*
 * Opens the share dialog for the current page, then follows up on its outcome.
 */
package com.zalnera.androidphone.web;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.androidphone.ui.share.ShareCallback;
import com.zalnera.androidphone.ui.share.ShareDialog;
import com.zalnera.androidphone.ui.share.ShareParam;

/**
 * The share button shares the page (its address and title); once the share went through, the
 * page's task address (when it has one) is opened, which marks the task done.
 */
class ShareUrlClickHandler implements View.OnClickListener, ShareCallback {
	final CommonWebView webView;
	final String url;
	final String taskUrl;

	ShareUrlClickHandler(CommonWebView webView, String url, String taskUrl) {
		this.webView = webView;
		this.url = url;
		this.taskUrl = taskUrl;
	}

	@Override
	public void onClick(View v) {
		String title = webView.webView.getTitle();
		// The title is read at tap time, so it belongs to the page shown then; a null title
		// becomes empty.
		new ShareDialog(webView.context, new ShareParam(ShareParam.TYPE_WEB, url, title == null ? "" : title), this).show();
	}

	@Override
	public void onShareResult(int channelType, int resultCode, String message) {
		// Forwarding first keeps the user message and the page's onShareResult the same as for any
		// other share.
		webView.shareListener.onShareResult(channelType, resultCode, message);
		if (ShareDialog.isSuccess(resultCode) && !TextUtils.isEmpty(taskUrl)) {
			// The task address is loaded only after a successful share, and only when taskUrl is
			// non-empty.
			webView.loadUrl(taskUrl);
		}
	}

	@Override
	public void onOAuthResult(int resultCode, String message) {
		webView.shareListener.onOAuthResult(resultCode, message);
	}
}
