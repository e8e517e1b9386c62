/*
 * Ties controller dialogs to the auto-hide of a BasePlayerController through its
 * keepControlsVisible flag. The flag is raised when a dialog shows and lowered when it is
 * dismissed.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.app.Dialog;

/** The controls stay while a controller dialog is open, and may hide again once it closes. */
class ControllerDialogListener implements DialogStateListener {
	final BasePlayerController controller;

	ControllerDialogListener(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onDialogShown(Dialog dialog) {
		controller.keepControlsVisible = true;
	}

	@Override
	public void onDialogDismissed(Dialog dialog) {
		controller.keepControlsVisible = false;
		// The flag is lowered before the auto-hide is scheduled again, so the new timer starts
		// only after the dialog is gone.
		controller.scheduleAutoHide();
	}
}
