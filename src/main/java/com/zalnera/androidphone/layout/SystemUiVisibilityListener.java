/*
 * Watches system UI visibility and, while the controller is full screen, calls setFullScreen(true)
 * again on the fragment whenever the navigation bar reappears.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	final VideoPlayerFragment fragment;

	SystemUiVisibilityListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// The navigation bar counts as visible when the HIDE_NAVIGATION bit is clear, for example
		// after a user touch clears it.
		boolean visible = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
		if (visible && fragment.mediaController.isFullScreen()) {
			fragment.setFullScreen(true);
		}
	}
}
