/*
 * Implemented on the controller side and held by PlayerGestureView, which calls it from its touch
 * handling: drags report their running values through onProgressUpdate, setVolume and onProgress,
 * and a seek drag ends with a single onSeekRequested.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

/**
 * What the player's touch layer asks of the controller: seeking by drag or by a jump, volume and
 * brightness drags, taps that toggle the controls or play and pause, and the state they depend
 * on.
 */
public interface PlayerGestureCallback {
	/**
	 * The gesture view passes true for canFinish when a seek drag ends.
	 */
	void onSeekRequested(int position, boolean canFinish);

	int getPosition();

	void onScreenModeChanged(boolean isFullScreen);

	void setPendingShow(boolean isPendingShow);

	int getDuration();

	int getVolume();

	void onSeekBy(int offsetInSeconds);

	void onControlsToggle();

	void onRetry();

	void onDoubleTap();

	boolean isControllerShowing();

	void onPlayPauseClicked();

	boolean isControlEnabled();

	boolean isSeekBlocked();

	void onProgressUpdate(int current, int total);

	void onProgress(int progress);

	void setVolume(int volume);
}
