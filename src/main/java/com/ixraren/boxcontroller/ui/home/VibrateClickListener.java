/*
 * Toggles the vibration setting from the More popup. It closes the popup, reads the current
 * setting from CoreManager.isForeground, stores the opposite through setVibrateEnabled, and
 * updates the button label and a toast to match.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.View;
import android.widget.Button;

import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.util.ResourceHelper;

class VibrateClickListener implements View.OnClickListener {
	
	final MainActivity activity;
	private final Button vibrateButton;

	VibrateClickListener(MainActivity activity, Button vibrateButton) {
		this.activity = activity;
		this.vibrateButton = vibrateButton;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed and dropped before the label changes, so the next opening
		// rebuilds it with the label that setupMorePopup picks.
		activity.dismissMorePopup();
		boolean isVibrate = CoreManager.getInstance().isForeground();
		if (isVibrate) {
			activity.setVibrateEnabled(false);
			vibrateButton.setText(ResourceHelper.getString(activity,
					"more_open_vibration"));
			activity.showToast(ResourceHelper.getString(activity,
					"more_vibration_close"));
		} else {
			activity.setVibrateEnabled(true);
			activity.showToast(ResourceHelper.getString(activity,
					"more_vibration_open"));
			vibrateButton.setText(ResourceHelper.getString(activity,
					"more_close_vibration"));
		}
	}
}
