/*
 * Logs the player's two error codes and posts message 10 for the current impression.
 */
package com.zalnera.androidphone.ad.layout;

import android.media.MediaPlayer;

import com.zalnera.android.util.LogUtils;

/** The start screen's video ad failed: it ends (message 10). Always handled. */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final StartPageAdView view;

	VideoErrorListener(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.error("adlog: startup video error " + what + "," + extra);
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(10, view.impressionId, 0, null));
		// Returning true marks the error as handled, so MediaPlayer does not go on to call its
		// completion listener.
		return true;
	}
}
