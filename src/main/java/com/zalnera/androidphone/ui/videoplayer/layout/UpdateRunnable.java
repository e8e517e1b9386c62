/*
 * Posted work that calls refreshState on the controller, skipped while its player callback is
 * null, so a run after the player is gone does nothing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

/** Brings the controller view up to date with the player, on the UI thread. */
class UpdateRunnable implements Runnable {
	final VideoPlayerController controller;

	UpdateRunnable(VideoPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.controlCallback != null) {
			controller.refreshState();
		}
	}
}
