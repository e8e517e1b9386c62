/*
 * Runs after buffering has lasted a while, and shows the lower-quality tip only if the player is
 * still buffering and the tip is not disabled.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/** Buffering has lasted: the tip offering a lower quality shows if it still buffers. */
class StuckTipTask implements Runnable {
	final BasePlayerController controller;

	StuckTipTask(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The pending mark is cleared before the check, whatever the check decides.
		controller.networkMonitor.clearPending();
		if (controller.playbackControl != null && controller.playbackControl.isBuffering()
				&& !controller.networkMonitor.isStuckTipDisabled()) {
			controller.showStuckTip();
		}
	}
}
