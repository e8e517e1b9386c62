/*
 * Click handler for the full-screen control that drops to half mode or falls back to a back press.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener {
	final VideoPlayerFragment fragment;

	FullscreenClickListener(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View arg0) {
		// It checks the fragment's stored controllerMode and calls setControllerMode on the
		// fragment directly, rather than asking the player listener to switch modes.
		if(fragment.controllerMode == MediaControllerBase.ControllerMode.FULL && fragment.halfModeEnabled) {
        	fragment.setControllerMode(MediaControllerBase.ControllerMode.HALF);
		} else {
			fragment.playerListener.onBack();
		}
	}
}
