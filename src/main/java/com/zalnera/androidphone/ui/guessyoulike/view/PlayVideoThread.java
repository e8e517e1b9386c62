/*
 * Asks StreamManager to play the view's current item at its current quality, but only if requestId
 * still equals the view's requestSeq.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.androidphone.ui.videoplayer.StreamManager;

class PlayVideoThread extends Thread {

	final ChannelTextureView view;
	final int requestId;

	PlayVideoThread(ChannelTextureView view, int requestId) {
		this.view = view;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		if (view.requestSeq == requestId) {
			StreamManager.getInstance().playItem(view.getContext(), view.playItem, view.currentQuality, new IndexedPlayerProxy(view, requestId));
		}
	}
}
