/*
 * Turns a click on a casting-dialog row into a castToDevice call on the controller's
 * playerCallback.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

/** A device chosen in the casting dialog (the row carries it as its tag): the video is cast there. */
class DlnaDeviceClickListener implements View.OnClickListener {
	final BasePlayerController controller;

	DlnaDeviceClickListener(BasePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens if no callback is attached or if the row's tag is not a DmcDevice, a
		// null tag included.
		if (controller.playerCallback != null && v.getTag() instanceof DmcDevice) {
			controller.playerCallback.castToDevice((DmcDevice) v.getTag());
		}
	}
}
