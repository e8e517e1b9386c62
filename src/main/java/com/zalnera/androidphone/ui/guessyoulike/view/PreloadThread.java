/*
 * If the view has started, opens an HTTP connection to the URL and asks only for the response
 * code. Every exception is swallowed, so a failure just skips the preload.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.util.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

class PreloadThread extends Thread {

	final ChannelTextureView view;
	final String url;

	PreloadThread(ChannelTextureView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	public void run() {
		super.run();
		if (view.started) {
			HttpURLConnection connection = null;
			try {
				LogUtils.error("~~~ok preload begin ");
				URL mUrl = new URL(url);
				connection = (HttpURLConnection) mUrl.openConnection();
				LogUtils.error("~~~ok preload end->" + connection.getResponseCode());
			} catch (Exception e) {

			} finally {
				// Disconnecting in finally releases the connection after success or failure.
				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Exception e) {

					}
				}
			}
		}
	}

}
