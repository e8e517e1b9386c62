/*
 * Sets the music stream volume straight from the seek bar and reports the level as a percentage of
 * maxVolume to an optional listener.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerControlPanel panel;
	final PercentChangeListener listener;
	final int maxVolume;

	VolumeSeekBarListener(PlayerControlPanel outerinstance,
			PercentChangeListener percentchangelistener, int i) {
		this.panel = outerinstance;
		this.listener = percentchangelistener;
		this.maxVolume = i;
	}

	public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
		// 3 is the music stream
		this.panel.audioManager.setStreamVolume(3, i, 0);
		if (this.listener != null) {
			// Integer percent of maxVolume, which must be nonzero, e.g. 7 of 15 gives 46.
			int j = (100 * i) / maxVolume;
			this.listener.onPercentChanged(j);
		}
	}

	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	public void onStopTrackingTouch(SeekBar seekbar) {
	}
}
