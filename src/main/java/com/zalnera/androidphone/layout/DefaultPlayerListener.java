/*
 * Listener that forwards each button event straight to the fragment: replay calls retry, and the
 * mode switch and back events call the fragment's methods of the same name.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;

/** The player's own handling of its buttons, unless a host sets its own listener. */
class DefaultPlayerListener implements VideoPlayerFragment.PlayerListener {
	final VideoPlayerFragment fragment;

	DefaultPlayerListener(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void replay() {
		fragment.retry();
	}

	@Override
	public void switchMode(ControllerMode mode) {
		fragment.switchMode(mode);
	}

	@Override
	public void onBack() {
		fragment.onBack();
	}
}
