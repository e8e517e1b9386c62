/*
 * Thread that calls StreamManager.playItem with the view's play item and ft, passing the view
 * itself as the callback.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.videoplayer.StreamManager;

/** Resolves the on-demand item's stream through the streaming SDK, off the UI thread. */
class PlayUrlThread extends Thread {
	final ChannelVideoView view;

	PlayUrlThread(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Without a play item there is nothing to resolve, so the view gets error 0 straight away.
		if (view.playItem == null) {
			view.onPlayError(0);
			return;
		}
		StreamManager.getInstance().playItem(view.getContext(), view.playItem, view.getFt(), view);
	}
}
