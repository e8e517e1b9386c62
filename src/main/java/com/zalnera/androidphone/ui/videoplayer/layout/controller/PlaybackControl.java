/*
 * Player-side contract that the controllers use to query playback state, live and time-shift
 * timing, and per-mode element visibility. It also takes a few commands, such as toggling full
 * screen or pulling playback back from a DLNA device.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

public interface PlaybackControl {

	public abstract void setProgress(int i);

	/**
	 * PlayerClickListener calls this from the half/full button only while the controller is
	 * controllable.
	 */
	public abstract void switchFullScreen();

	/**
	 * Called right after the player callback's onPlayerStop, when the user presses the DLNA pull
	 * button.
	 */
	public abstract void onDlnaPullBack();

	public abstract boolean hasNextEpisode();

	public abstract boolean isLive();
	
	public abstract boolean isFullscreen();
	
	public abstract boolean isCompleted();

	public abstract int getBufferProgress();
	
	public abstract void setFullscreen(boolean flag);

	public abstract long getDuration();

	public abstract boolean isBuffering();

	public abstract boolean isPaused();

	public abstract PlayInfo getPlayInfo();

	public abstract PlayItem getVideoInfo();

	public abstract int getCurrentQuality();

	/** The buffered share in percent. */
	public abstract int getBufferPercent();

	public abstract String getTitle();

	public abstract boolean isSeekable();

	public abstract boolean isVod();

	public abstract boolean isSportsLive();

	public abstract LiveProgram getLiveInfo();

	/** When the live program began, in milliseconds since the epoch. */
	public abstract long getLiveStartTime();

	public abstract boolean isTimeShift();

	public abstract long getTimeShiftStart();

	public abstract long getServerTime();

	/** The live window's length in milliseconds. */
	public abstract long getLiveDuration();

	/** A live stream is played back behind its live edge. */
	public abstract boolean isPlayingBack();

	public abstract boolean canFullScreen();

	public abstract boolean supportsAudioMode();

	public abstract String getDlnaDeviceName();

	/**
	 * The get...Visibility methods take a ControllerMode, so one implementation can answer
	 * differently for, e.g., FULL and RAIDO controllers.
	 */
	public abstract int getVideoTypeVisibility(ControllerMode mode);

	public abstract int getDlnaVisibility(ControllerMode mode);

	public abstract int getTitleVisibility(ControllerMode mode);

	public abstract int getShareVisibility(ControllerMode mode);
}
