/*
 * Click handler for the controller's toggle control that either leaves full screen for half mode
 * or acts as a back press.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControllerToggleClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	ControllerToggleClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View arg0) {
		// Falling back to half mode needs both conditions; if half mode is disabled, or the
		// controller is not full screen, the click is treated as back.
		if (fragment.halfModeEnabled && fragment.mediaController.isFullScreen()) {
			fragment.playerListener.switchMode(MediaControllerBase.ControllerMode.HALF);
		} else {
			fragment.playerListener.onBack();
		}
	}
	
}
