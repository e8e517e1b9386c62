/*
 * Background thread that first stores the URL on the view. It then opens the URL and reads up to
 * 256 KB into a scratch buffer, discarding the bytes and only logging the count.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * While the pre-roll plays, fetches the start of the video's address so it begins at once after
 * the ad; the address is kept to be opened then.
 */
class ChannelLoadThread extends Thread {
	/** How much of the video is fetched ahead, in bytes. */
	static final int PRELOAD_BYTES = 256 * 1024;

	final ChannelVideoView view;
	final String url;

	ChannelLoadThread(ChannelVideoView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		view.setVideoUrl(url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			int total = 0;
			int n;
			// Stops at the byte limit, at the end of the stream, or as soon as the view reports
			// that the ad is no longer playing, which is checked before each read.
			while (total < PRELOAD_BYTES && view.isAdPlaying() && (n = in.read(buffer)) > 0) {
				total += n;
			}
			in.close();
			LogUtils.debug("adlog: preloaded " + total + " bytes of " + url);
		} catch (Exception e) {
			// Any failure, including a 5 s connect or read timeout, is only logged; the stored URL
			// is left as it is.
			LogUtils.error("adlog: preload failed " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
