/*
 * Posts message 9 with the current impression id when the media player reaches the end of the
 * start screen's video, leaving the close to the view's handler.
 */
package com.zalnera.androidphone.ad.layout;

import android.media.MediaPlayer;

/** The start screen's video ad played to its end (message 9). */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final StartPageAdView view;

	VideoCompletionListener(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		view.messageHandler.sendMessage(view.messageHandler.obtainMessage(9, view.impressionId, 0, null));
	}
}
