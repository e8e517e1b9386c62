/*
 * Applies the brightness seek bar to the screen: each progress change sets the window brightness
 * of the panel's settings dialog and, when the panel's context is an Activity, of that activity's
 * window too.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayerControlPanel panel;

	BrightnessSeekBarListener(PlayerControlPanel context) {
		this.panel = context;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// keep a minimum brightness so the screen never goes fully dark
		int j = i >= 10 ? i : 10;
		WindowManager.LayoutParams layoutparams = panel.settingsDialog
				.getWindow().getAttributes();
		// Progress becomes a 0 to 1 brightness by dividing by 255, e.g. 128 gives about 0.50, and
		// anything below 10 gives 10/255, about 0.04.
		layoutparams.screenBrightness = (float) j / 255F;
		panel.settingsDialog.getWindow().setAttributes(layoutparams);
		if (panel.context instanceof Activity) {
			WindowManager.LayoutParams layoutparams1 = ((Activity) panel.context)
					.getWindow().getAttributes();
			layoutparams1.screenBrightness = layoutparams.screenBrightness;
			((Activity) panel.context).getWindow().setAttributes(layoutparams1);
		}
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
	}

}
