/*
 * Posted with a delay by the controller's scheduleAutoHide; it checks again when it runs, so a
 * lock, a loss of the prepared state or a dialog opened since then keeps the controls up.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/** Hides the controls after a while without use, unless they are held on screen. */
class AutoHideTask implements Runnable {
	final BasePlayerController controller;

	AutoHideTask(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (!controller.isAutoHideHeld() && !controller.isAnyDialogShowing()) {
			controller.hide();
		}
	}
}
