/*
 * Defines the whole surface a host uses on a controller view, with no state or behaviour of its
 * own; BasePlayerController is the shared implementation, where most display calls update a view
 * only if the mode's layout contains it. The calls fall into groups: readiness and lifecycle,
 * showing and hiding, lock and gesture state, play state, progress and seek previews, volume and
 * brightness, screen mode, texts and images, battery and download info, bullet comments, and tips.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;

/**
 * One controller view of the player (half screen, full screen or radio), as the host controller
 * drives it: its view, its mode, and what it shows of the player's state.
 */
public abstract class AbstractControllerView {

	public abstract View getView();

	public abstract ControllerMode getControllerMode();

	public abstract void updateMode(ControllerMode mode);

	/**
	 * In BasePlayerController, ready means prepared and a player callback present.
	 */
	public abstract boolean isReady();

	public abstract boolean isShowing();

	public abstract void showControls();

	public abstract void hideControls();

	public abstract void refresh();

	public abstract void resume();

	public abstract void retry();

	public abstract void enableClick(boolean enabled);

	public abstract void lock();

	public abstract void unlock();

	public abstract void setGestureDisabled(boolean disabled);

	/**
	 * In the base implementation the prepared state decides whether the controls stay pinned and
	 * whether the quality button is enabled.
	 */
	public abstract void setPrepared(boolean prepared);

	public abstract void onPlayStarted();

	public abstract void onError();

	public abstract void setVideoInfo(Video video);

	public abstract void showQuality(String quality);

	public abstract void showPlaying(boolean playing);

	public abstract void updatePlayingState(boolean playing);

	public abstract void refreshPlayButton();

	public abstract void refreshBuffering();

	public abstract void setProgress(long position, long duration);

	/**
	 * Position and duration in milliseconds, the same unit the gesture view uses; the base
	 * implementation shows the target with its distance from the current position.
	 */
	public abstract void showSeekProgress(int position, int duration);

	/**
	 * An offset in seconds, unlike the millisecond positions elsewhere.
	 */
	public abstract void showSeekOffset(int offsetInSeconds);

	public abstract void showGestureProgress(int progress);

	public abstract void hideSeekPreview();

	public abstract void showVolume(int level);

	public abstract void updateVolumeBar(int level);

	public abstract void setFullScreen(boolean fullScreen);

	public abstract void enterFullscreen();

	public abstract void exitFullscreen();

	public abstract void enableHalfFullBtn(boolean enabled);

	public abstract void showTitle(String title);

	public abstract void showChannelName(String name);

	public abstract void showSubtitle(String language);

	public abstract void showDetailInfo(int viewFrom, String title, String subtitle, View.OnClickListener listener);

	public abstract void setDetailVisible(boolean visible);

	public abstract void showBackground(boolean visible);

	public abstract void setBackgroundUrl(String url);

	public abstract void showVideoBackground(String url);

	public abstract void showBatteryText(String text);

	public abstract void showBatteryIcon(int iconRes, int level);

	public abstract void showDownloadInfo(DownloadInfo downloadInfo);

	public abstract void applyDanmuConfig(DanmuState state);

	public abstract void showTips(int tipType, String tips, String btnText, View.OnClickListener listener);

	public abstract void setTipsVisible(boolean isShow);

	public abstract void showBottomTips(String tips);

	public abstract void setBottomTipsVisible(boolean isShow);

	/**
	 * In the base implementation a non-null tip pins the controls on screen and null releases
	 * them.
	 */
	public abstract void showLoading(String tips);

}
