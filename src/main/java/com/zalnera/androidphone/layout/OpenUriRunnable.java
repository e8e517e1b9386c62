/*
 * Runnable that carries a resolved Uri and its serial back to ChannelVideoView. It records the Uri
 * as current, then opens it together with the serial.
 */
package com.zalnera.androidphone.layout;

import android.net.Uri;

/** Opens a resolved address on the UI thread, with the stream handle it came with. */
class OpenUriRunnable implements Runnable {
	final ChannelVideoView view;
	final long serial;
	final Uri uri;

	OpenUriRunnable(ChannelVideoView view, long serial, Uri uri) {
		this.view = view;
		this.serial = serial;
		this.uri = uri;
	}

	@Override
	public void run() {
		view.setCurrentUri(uri);
		view.openWithPosition(uri, serial);
	}
}
