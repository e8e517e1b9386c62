/*
 * Runs once a stream URI is ready. It records the streaming-SDK-end stage and keeps a nonzero
 * start position as lastSerial. It then plays the URI, or only stores it as the video URL when
 * there is no activity or init() returns true.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.net.Uri;

import com.zalnera.android.util.LogUtils;

class PlayUrlRunnable implements Runnable {
	final ChannelTextureView view;
	final long position;
	final Uri uri;

	PlayUrlRunnable(ChannelTextureView view, long position, Uri uri) {
		this.view = view;
		this.position = position;
		this.uri = uri;
	}

	@Override
	public void run() {

		view.timesRecorder.mark(com.zalnera.android.data.stage.StageEvent.STEAMING_SDK_END);

		// A position of 0 keeps the earlier lastSerial instead of resetting it.
		if (position != 0 ) {
			view.lastSerial = position;
			LogUtils.info("~~~ok set last->" + view.lastSerial);
		}
		if (view.activity != null && !view.init()) {
			if (view.dacHelper != null) {
				view.dacHelper.setPhase(50);
			}
			view.historySavePending = true;
			view.playUri(uri);
		} else {
			LogUtils.error("mActivity == null, " + view.activity);
			view.setVideoUrl(uri.toString());
		}
	}
}
