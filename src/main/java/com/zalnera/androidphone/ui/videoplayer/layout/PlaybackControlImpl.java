/*
 * Answers the controller views' questions about playback by reading the player callback the
 * controller holds at the moment of each call, so a swapped or cleared callback is followed at
 * once. With no callback every answer falls back to a neutral value: false, zero, null, -1 for
 * quality, paused, and the device clock for server time. Screen-mode changes and refresh requests
 * go to the controller instead of the callback.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.view.View;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlaybackControl;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerCallback;

/**
 * The controller views' window on the player: answers come from the controller's player
 * callback, and mode changes go through the controller.
 */
class PlaybackControlImpl implements PlaybackControl {
	final VideoPlayerController controller;

	PlaybackControlImpl(VideoPlayerController controller) {
		this.controller = controller;
	}

	/**
	 * Looked up again on every call rather than kept in a field, so a replaced or cleared callback
	 * is never read stale.
	 */
	private PlayerCallback player() {
		return controller.controlCallback;
	}

	@Override
	public void setProgress(int position) {
		if (player() != null) {
			player().setProgress(position, true);
		}
	}

	@Override
	public void switchFullScreen() {
		controller.switchMode();
	}

	@Override
	public void onDlnaPullBack() {
		// Neither step touches the player callback; both go through the controller, the refresh
		// request first.
		controller.requestRefresh();
		controller.refreshControls();
	}

	@Override
	public boolean hasNextEpisode() {
		return player() != null && player().hasNextVideo();
	}

	@Override
	public boolean isLive() {
		return player() != null && player().isLive();
	}

	@Override
	public boolean isFullscreen() {
		return controller.isFullScreen();
	}

	/** Played to within a second of its end. */
	@Override
	public boolean isCompleted() {
		if (player() == null || player().isLive()) {
			return false;
		}
		int duration = player().getDuration();
		// Live streams never count as completed, nor does a zero or unknown duration. Example:
		// duration 60000 and position 59200 while not playing gives 59200 >= 59000, so completed;
		// the same position while still playing is not.
		return duration > 0 && !player().isVideoViewPlaying() && player().getCurrentPosition() >= duration - 1000;
	}

	@Override
	public int getBufferProgress() {
		return player() == null ? 0 : player().getBufferPercentage();
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		if (player() != null) {
			player().switchControllerMode(fullscreen ? ControllerMode.FULL : ControllerMode.HALF);
		}
	}

	@Override
	public long getDuration() {
		return player() == null ? 0 : player().getDuration();
	}

	@Override
	public boolean isBuffering() {
		return controller.buffering;
	}

	@Override
	public boolean isPaused() {
		// No callback counts as paused, so callers treat a missing player as stopped.
		return player() == null || !player().isVideoViewPlaying();
	}

	@Override
	public PlayInfo getPlayInfo() {
		return player() == null ? null : player().getBoxPlay();
	}

	@Override
	public PlayItem getVideoInfo() {
		return player() == null ? null : player().getPlayItem();
	}

	@Override
	public int getCurrentQuality() {
		// -1 is the answer with no player attached.
		return player() == null ? -1 : player().getCurrentQuality();
	}

	@Override
	public int getBufferPercent() {
		return getBufferProgress();
	}

	@Override
	public String getTitle() {
		return player() == null ? null : player().getVideoTitle();
	}

	@Override
	public boolean isSeekable() {
		return player() != null && player().isSeekable();
	}

	@Override
	public boolean isVod() {
		// On demand needs a player, a stream that is not live, and a video object; a live item or
		// one without a video is not on demand.
		return player() != null && !player().isLive() && player().getVideo() != null;
	}

	@Override
	public boolean isSportsLive() {
		LiveProgram live = getLiveInfo();
		// Sports live needs a live stream and a positive competition id; an id of 0 or below means
		// ordinary live.
		return isLive() && live != null && live.getCompetitionId() > 0;
	}

	@Override
	public LiveProgram getLiveInfo() {
		return player() == null ? null : player().getLiveVideo();
	}

	@Override
	public long getLiveStartTime() {
		return player() == null ? 0 : player().getLiveStartTime();
	}

	@Override
	public boolean isTimeShift() {
		LiveProgram live = getLiveInfo();
		return live != null && live.isTimeShift();
	}

	@Override
	public long getTimeShiftStart() {
		LiveProgram live = getLiveInfo();
		return live == null ? 0 : live.timeShiftStart;
	}

	@Override
	public long getServerTime() {
		// Falls back to the device clock with no player, so time-based displays still get a usable
		// value.
		return player() == null ? System.currentTimeMillis() : player().getServerTime();
	}

	@Override
	public long getLiveDuration() {
		// The same value as getDuration; live and on-demand lengths are not told apart here.
		return getDuration();
	}

	@Override
	public boolean isPlayingBack() {
		// isLive is false when player() is null, so the short-circuit keeps the second call from
		// reaching a null callback.
		return isLive() && player().isLiveSeekable();
	}

	@Override
	public boolean canFullScreen() {
		// Full screen is offered only outside audio mode; with no player it is not offered.
		return player() != null && !player().isAudioMode();
	}

	@Override
	public boolean supportsAudioMode() {
		PlayItem item = getVideoInfo();
		return item != null && !item.isAudioSwitchDisabled();
	}

	@Override
	public String getDlnaDeviceName() {
		return controller.dlnaDeviceName;
	}

	/** The on-demand or live mark shows in full screen only. */
	@Override
	public int getVideoTypeVisibility(ControllerMode mode) {
		return mode == ControllerMode.FULL ? View.VISIBLE : View.GONE;
	}

	/** Local files cannot be cast. */
	@Override
	public int getDlnaVisibility(ControllerMode mode) {
		// With no player the cast button stays visible.
		return player() != null && player().isPlayingLocal() ? View.GONE : View.VISIBLE;
	}

	@Override
	public int getTitleVisibility(ControllerMode mode) {
		// The title shows in every mode; the mode argument is not read.
		return View.VISIBLE;
	}

	/** Local and downloaded files are not shared. */
	@Override
	public int getShareVisibility(ControllerMode mode) {
		return player() != null && (player().isPlayingLocal() || player().isPlayingOffline()) ? View.GONE : View.VISIBLE;
	}
}
