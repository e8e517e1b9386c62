/*
 * Runnable posted by CastController. It reads the device state through poll, which reschedules
 * itself, then refreshes the media controller's progress if there is a controller.
 */
package com.zalnera.androidphone.layout;

/** Reads the cast device's position again. */
class CastPollTask implements Runnable {
	final CastController controller;

	CastPollTask(CastController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.poll();
		if (controller.fragment.mediaController != null) {
			controller.fragment.mediaController.updateProgress();
		}
	}
}
