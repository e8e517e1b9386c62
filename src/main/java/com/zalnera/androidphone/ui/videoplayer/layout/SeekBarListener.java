/*
 * The same three callbacks as SeekBar.OnSeekBarChangeListener, with a VerticalSeekBar in place of
 * a SeekBar.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

/** Told of changes to a vertical seek bar, as a seek bar's change listener is. */
public interface SeekBarListener {
	void onStartTrackingTouch(VerticalSeekBar seekBar);

	void onStopTrackingTouch(VerticalSeekBar seekBar);

	void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
}
