/*
 * Turns a touchpad tap into a D-pad centre command with a vibration, then shows a toast if no
 * device is found; the command is sent either way.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.KeyEvent;

import com.ixraren.boxcontroller.control.ActionClickListener;
import com.ixraren.boxcontroller.util.ResourceHelper;
import com.ixraren.boxcontroller.util.VibratorHelper;

final class TouchPadActionHandler implements ActionClickListener {
	
	final MainActivity activity;

	TouchPadActionHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.coreSession
				.sendCommand(KeyEvent.KEYCODE_DPAD_CENTER);

		// Vibrator
		VibratorHelper.vibrate(activity.vibrator);

		if (!activity.coreService.isDeviceFound()) {
			activity.showToast(ResourceHelper.getString(activity,
					"device_disconnected"));
		}
	}
}
