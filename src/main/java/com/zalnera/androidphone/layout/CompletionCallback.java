/*
 * Completion callback that reports status 5 to the view. Then, only when the view has a state
 * change listener, it calls notifyStopped.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;

/** The video played to its end: the session's report is finished and the host is told it stopped. */
class CompletionCallback implements OnCompletionListener {
	final ChannelVideoView view;

	CompletionCallback(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(PlayerEngine player) {
		view.onPlayStatus(5);
		if (view.stateChangeListener != null) {
			view.notifyStopped();
		}
	}
}
