/*
 * Engine error listener for ChannelVideoView. It logs what and extra, then passes what on to the
 * view's error handling.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.PlayerEngine;

/** The engine failed: the host shows the error and the report records it. Always handled. */
class ErrorCallback implements OnErrorListener {
	final ChannelVideoView view;

	ErrorCallback(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public boolean onError(PlayerEngine player, int what, int extra) {
		LogUtils.error("player error " + what + "," + extra);
		// With no state listener attached, the error is only logged.
		if (view.stateChangeListener != null) {
			view.onPlayError(what);
		}
		// Returning true tells the engine the error has been handled.
		return true;
	}
}
