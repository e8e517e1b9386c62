/*
 * Completion callback for the ad engine. It first marks the content as playing on the view, then
 * forwards the event to the optional ad listener.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;

/** An ad video played to its end: the ad view is told, and the content counts as playing again. */
class AdCompletionListener implements OnCompletionListener {
	final ChannelVideoView view;
	final AdPlayerListener listener;

	AdCompletionListener(ChannelVideoView view, AdPlayerListener listener) {
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onCompletion(PlayerEngine player) {
		view.setContentPlaying(true);
		// The listener may be null; the view is updated either way.
		if (listener != null) {
			listener.onCompletion(player);
		}
	}
}
