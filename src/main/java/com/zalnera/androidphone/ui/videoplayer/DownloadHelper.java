/*
 * Fills a download record for an app package link and hands it to the download provider's class of
 * the same name. A toast appears when that class accepts the download.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zalnera.android.download.provider.DownloadInfo;

/** Downloads an app package that an ad's page links to, through the app's downloader. */
public class DownloadHelper {
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	private final Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	/** False when the address is empty or the downloader's network check refuses. */
	public boolean download(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		DownloadInfo info = new DownloadInfo();
		info.mUri = url;
		info.mMimeType = APK_MIME_TYPE;
		// The file name is guessed from the address with the package MIME type, so a link ending
		// in /game.apk gives game.apk. That name also becomes the title.
		info.mHint = URLUtil.guessFileName(url, null, APK_MIME_TYPE);
		info.mTitle = info.mHint;
		// This is called by its full name because this class has the same simple name.
		boolean added = com.zalnera.android.download.provider.DownloadHelper.downloadWithCheck(info, context, null);
		if (added) {
			// The toast names the file being downloaded.
			Toast.makeText(context, "开始下载" + info.mTitle, Toast.LENGTH_SHORT).show();
		}
		return added;
	}
}
