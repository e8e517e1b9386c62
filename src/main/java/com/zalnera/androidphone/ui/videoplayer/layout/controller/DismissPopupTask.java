/*
 * A Runnable whose run only calls dismissPopup on the HalfControllerView it was built with.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/** Closes the sound-mode tip a while after it showed. */
class DismissPopupTask implements Runnable {
	final HalfControllerView view;

	DismissPopupTask(HalfControllerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.dismissPopup();
	}
}
