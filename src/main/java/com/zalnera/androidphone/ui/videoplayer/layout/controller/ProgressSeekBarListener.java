/*
 * Drives danmu opacity from a seek bar and stores the final position when the drag ends.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.widget.SeekBar;

import com.zalnera.android.data.prefs.PlayerSettings;

class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerControlPanel panel;

	ProgressSeekBarListener(PlayerControlPanel outerinstance) {
		this.panel = outerinstance;
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		if (this.panel.player != null) {
			// Alpha is progress plus 25, so 0 gives 25 and 75 gives 100.
			this.panel.player.setDanmuAlpha(i + 25);
		}
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
		int i = seekbar.getProgress();
		// The raw progress is stored, without the 25 offset.
		PlayerSettings.saveDanmuTextSize(this.panel.context, i);
	}
}
