/*
 * Passes a share tap to the host only when there is a host and the controls are enabled, hiding
 * the controls before the host is told.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

/** The share button: the host shares what plays. */
class PlayerShareClickListener implements View.OnClickListener {
	final BasePlayerController controller;

	PlayerShareClickListener(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.playerCallback != null && controller.controlsEnabled) {
			controller.hideControls();
			controller.playerCallback.onShareClick();
		}
	}
}
