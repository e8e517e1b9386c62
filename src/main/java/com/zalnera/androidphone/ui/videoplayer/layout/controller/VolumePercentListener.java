/*
 * Passes each volume percentage from the settings dialog's bar to the controller, which sets its
 * own volume bar to match.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/** The settings dialog's volume bar: the controls show the new volume. */
class VolumePercentListener implements PercentChangeListener {
	final BasePlayerController controller;

	VolumePercentListener(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onPercentChanged(int percent) {
		controller.updateVolumeBar(percent);
	}
}
