/*
 * Adapts the remote renderer interface to the local player: each call reads or drives
 * controller.controlCallback, read at call time, and does nothing or returns zero or false while
 * that callback is null. Every change that reaches the player is followed by postUpdate, so the
 * on-screen controls catch up with commands that did not come from them.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.media.AudioManager;

import com.zalnera.androidphone.layout.VideoPlayerFragment;

/**
 * Lets a remote control drive this player as a renderer: play, pause, seek and volume go
 * through the controller's player callback, and the controls follow.
 */
class DmrControlImpl implements VideoPlayerFragment.IDMRControl {
	final VideoPlayerController controller;

	DmrControlImpl(VideoPlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void play() {
		// Resumes only when not already playing, so a repeated play command neither touches the
		// player again nor posts another update.
		if (controller.controlCallback != null && !controller.controlCallback.isVideoViewPlaying()) {
			controller.controlCallback.resumePlayback();
			controller.postUpdate();
		}
	}

	@Override
	public void pause() {
		if (controller.controlCallback != null && controller.controlCallback.isVideoViewPlaying()) {
			controller.controlCallback.pausePlayback();
			controller.postUpdate();
		}
	}

	@Override
	public void seek(int position) {
		// A seek is dropped until the controller reports it controllable; the flag true is passed
		// on to setProgress as given.
		if (controller.controlCallback != null && controller.isControllable()) {
			controller.controlCallback.setProgress(position, true);
			controller.postUpdate();
		}
	}

	@Override
	public int getPosition() {
		return controller.controlCallback == null ? 0 : controller.controlCallback.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return controller.controlCallback == null ? 0 : controller.controlCallback.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return controller.controlCallback != null && controller.controlCallback.isVideoViewPlaying();
	}

	/** Volume in percent of the music stream's range. */
	@Override
	public void setVolume(int percent) {
		if (controller.controlCallback != null) {
			int max = controller.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The percent is clamped to 0..100 before scaling: with a maximum of 15 and 40
			// percent, 15 * 40 / 100 = 6. Integer division rounds down, so a small percent on a
			// short range can give 0, which is also sent as muted.
			int volume = max * Math.max(0, Math.min(100, percent)) / 100;
			controller.controlCallback.adjustVolume(volume, volume == 0);
			// The percent as sent is stored, not the clamped one, so 120 stays 120 here.
			controller.volume = percent;
			controller.postUpdate();
		}
	}
}
