/*
 * Handles a download started inside the ad web view by sliding the ad out, when an animator is
 * set, and passing the URL to DownloadHelper.
 */
package com.zalnera.androidphone.ad.layout;

import android.webkit.DownloadListener;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.DownloadHelper;

public class WebViewDownloadListener implements DownloadListener {
	
	private final AdWebView webView;
	
	public WebViewDownloadListener(AdWebView webView){
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(final String url,
			final String userAgent, String contentDisposition,
			String mimetype, long contentLength) {

		// Every argument is logged at error level, but only url is used afterwards.
		LogUtils.error("lixiaoming " + url + "," + userAgent +","+contentDisposition+","+mimetype+","+contentLength);
		// With no slideAnimator the view stays put and the download still starts.
		if (webView.slideAnimator != null) {
			webView.slideAnimator.hide(webView);
		}
		DownloadHelper downloader = new DownloadHelper(webView.context);
		downloader.download(url);
	}
}
