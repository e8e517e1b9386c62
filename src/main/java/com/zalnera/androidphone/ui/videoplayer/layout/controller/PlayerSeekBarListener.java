/*
 * Turns seek bar gestures into player actions. While the user drags, each progress change is
 * mapped to a playback position and shown as a preview, together with its offset from the current
 * position. On release, the preview is hidden and the player seeks to the mapped position.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.widget.SeekBar;

/**
 * The progress bar (0..1000 of the duration): while dragged it previews the position, and on
 * release the player seeks there.
 */
class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final BasePlayerController controller;
	/**
	 * Set only between touch start and touch stop, so progress changes outside a drag show no
	 * preview.
	 */
	private boolean dragging;

	PlayerSeekBarListener(BasePlayerController controller) {
		this.controller = controller;
	}

	/**
	 * Scales progress by the duration, e.g. duration 600000 and progress 250 of max 1000 give
	 * 150000. With no player the duration counts as 0, and a max of 0 or less returns 0 instead of
	 * dividing by it.
	 */
	private int positionOf(SeekBar seekBar, int progress) {
		long duration = controller.playbackControl == null ? 0 : controller.playbackControl.getDuration();
		return seekBar.getMax() <= 0 ? 0 : (int) (duration * progress / seekBar.getMax());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		dragging = true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && dragging && controller.playerCallback != null) {
			int position = positionOf(seekBar, progress);
			controller.showSeekPreview(position, position - controller.playerCallback.getCurrentPosition());
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Cleared before anything else, so a late progress event cannot bring the preview back.
		dragging = false;
		controller.hideSeekPreview();
		if (controller.isControllable() && controller.playbackControl != null) {
			controller.playbackControl.setProgress(positionOf(seekBar, seekBar.getProgress()));
		}
	}
}
