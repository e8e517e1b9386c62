package com.zalnera.androidphone.ui.videoplayer.layout.controller;

/**
 * Playback operations the controller calls on the player host.
 */
public interface PlaybackControl {

	public abstract void setProgress(int i);

	public abstract void switchFullScreen();

	public abstract void onDlnaPullBack();

	public abstract boolean hasNextEpisode();

	public abstract boolean isLive();
	
	public abstract boolean isFullscreen();
	
	public abstract boolean isCompleted();

	public abstract int getBufferProgress();
	
	public abstract void setFullscreen(boolean flag);

	public abstract long getDuration();

}
