/*
 * Answers the player control layer's state queries from the fragment and forwards cloud-window
 * open and close requests to it. A missing controller or player gives default answers: not
 * stopped, position 0, and tag click not handled.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.videoplayer.layout.PlayerControlCallback;

class PlayerStateProvider implements PlayerControlCallback {
	final VideoPlayerFragment fragment;

	PlayerStateProvider(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean isPlaybackStopped() {
		if(fragment.mediaController == null)
			return false;
		return fragment.mediaController.isStopped();
	}

	@Override
	public long getCurrentPosition() {
		if(fragment.videoPlayer == null)
			return 0;
		return fragment.videoPlayer.getCurrentPosition();
	}

	@Override
	public boolean isCloudTagAvailable() {
		// Tag availability follows the fragment's box-play state.
		return fragment.isPlayingBoxPlay();
	}

	@Override
	public boolean isCloudWindowShowing() {
		// The cloud window counts as showing whenever something is being played, paused or not.
		return fragment.isPlayingLive();
	}

	@Override
	public void closeCloudWindow() {
		fragment.closeCloudWindow();
	}

	@Override
	public void openCloudWindow() {
		fragment.openCloudWindow();
	}

	@Override
	public boolean isCloudTagShowing() {
		// Tag visibility follows whether the fragment is playing a live stream.
		return fragment.isLiveStream();
	}

	@Override
	public boolean onTagClickHandled() {
		// With no player the tag click is reported as unhandled, so the caller keeps its own
		// handling.
		return fragment.videoPlayer != null ? fragment.videoPlayer.handleTagClick() : false;
	}

}
