/*
 * Decides what happens when the page starts a file download.
 */
package com.zalnera.androidphone.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.util.LogUtils;

/** A file the page links to: an app is downloaded by the app's downloads; anything else opens outside. */
class DownloadHandler implements DownloadListener {
	final CommonWebView webView;

	DownloadHandler(CommonWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
		// An app is recognised by its mime type or by a name ending in .apk, so an apk with a
		// generic mime type still counts.
		if ("application/vnd.android.package-archive".equals(mimetype) || name.endsWith(".apk")) {
			DownloadItem item = new DownloadItem();
			item.setUrl(url);
			item.setTitle(name);
			item.setFileName(name);
			item.type = "app";
			DownloadManagerHelper.startDownload(webView.context, item);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// The web view's context need not be an Activity, so a new task is requested.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				webView.context.startActivity(intent);
			} catch (Exception e) {
				// When no app can open the address, the failure is only logged.
				LogUtils.error("web: nothing opens " + url + ": " + e);
			}
		}
	}
}
