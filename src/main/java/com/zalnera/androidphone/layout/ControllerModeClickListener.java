/*
 * Click handler that toggles the controller layout, asking the player listener to switch to the
 * mode opposite the controller's current full-screen state.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class ControllerModeClickListener implements View.OnClickListener{
	final VideoPlayerFragment fragment;

	ControllerModeClickListener(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The current state is read at click time, so a full-screen controller goes to HALF and
		// any other state goes to FULL.
		fragment.playerListener.switchMode(fragment.mediaController.isFullScreen() ? MediaControllerBase.ControllerMode.HALF : MediaControllerBase.ControllerMode.FULL);
	}
}
