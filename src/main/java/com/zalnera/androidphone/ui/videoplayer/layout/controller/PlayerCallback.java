/*
 * Declares the contract between the controller views and the player that hosts them. Controllers
 * read playback, live, casting and layout state through the getters. They send the user's actions
 * back through the command methods. For example, a click on a casting row becomes castToDevice
 * with the row's device.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.ChannelVideoView;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveEvent;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

import java.util.List;

/**
 * What the player's controllers and dialogs ask of the player that hosts them: its state, and
 * playing, seeking, volume, quality, casting, bullet comments, locking and the pages it opens.
 * While the video is cast, the answers come from the cast device.
 */
public interface PlayerCallback {

	void onPlayerPause();

	/** Stops casting and plays on here again. */
	void onPlayerStop();

	void hideController();

	void showController();

	String getCurrentPlayUrl();

	int getBufferPercentage();

	boolean isVideoViewPlaying();

	String getCurrentStreamId();

	String getVideoTitle();

	boolean isDetailLoaded();

	void showReplyDialog();

	List<DownloadInfo> getDownloadedVideos();

	boolean isDanmuShowing();

	void toggleDanmu();

	boolean isPlayerReady();

	boolean isAutoPlayEnabled();

	void goBack();

	boolean isPlayerVisible();

	boolean isFavoriteVideo();

	ChannelVideoView.LocalPlayItem getLocalPlayItem();

	boolean isLivePlaying();

	List<LiveEvent> getLiveEventList();

	boolean isLiveSeekable();

	int getPlayerType();

	boolean isFullscreenLocked();

	boolean toggleAutoSkip();

	void seekTo(int position);

	void setProgress(int position, boolean commit);

	void playVideo(Video video);

	void playDownload(DownloadInfo downloadInfo);

	void onDanmuSwitch(DanmuState danmuState);

	void switchControllerMode(MediaControllerBase.ControllerMode controllerMode);

	void onLiveChannelSelected(LiveEvent event);

	/**
	 * DlnaDeviceClickListener calls this only with the DmcDevice taken from the row's tag, which
	 * has passed an instanceof check and so is never null.
	 */
	void castToDevice(DmcDevice dmcDevice);

	void playUrl(String url);

	void setAutoRotate(boolean enabled);

	boolean hasPlayableItem();

	boolean isPlayItemPaid();

	List<Video> getPlayItemVideos();

	boolean isAutoRetry();

	boolean toggleAutoPlayNext();

	/**
	 * Layout measures are asked per ControllerMode, so half-screen and full-screen controls can be
	 * sized and placed differently.
	 */
	int getControllerWidth(MediaControllerBase.ControllerMode controllerMode);

	void setScreenType(int screenType);

	void adjustVolume(int volume, boolean allowMute);

	void setPlaybackMuted(boolean muted);

	boolean isPlayingOffline();

	/**
	 * Margins, like the width and padding, are asked per ControllerMode.
	 */
	int getControllerMarginTop(MediaControllerBase.ControllerMode controllerMode);

	void setControllerAlpha(int alpha);

	boolean hasNextVideo();

	int getControllerMarginBottom(MediaControllerBase.ControllerMode controllerMode);

	long getCurrentVid();

	void setDanmuAlpha(int alpha);

	int getDuration();

	int getControllerPadding(MediaControllerBase.ControllerMode controllerMode);

	void setBrightness(int brightness);

	int getCurrentPosition();

	void setPlaybackRate(int playbackRate);

	boolean isPipEnabled();

	void loginForResult(int requestType);

	void resetReferPage();

	void openVipForResult(int requestType);

	boolean isLive();

	boolean isSeekable();

	boolean isPaidContent();

	long getLiveStartTime();

	long getServerTime();

	String getStreamTag();

	void pausePlayback();

	void resumePlayback();

	void playNext();

	boolean isPlayingLocal();

	int getCurrentQuality();

	ChannelDetail getLiveChannel();

	Video getVideo();

	LiveProgram getLiveVideo();

	PlayInfo getBoxPlay();

	boolean isAdPending();

	/**
	 * Asked separately from isAdPending, so the host can refuse controls for reasons of its own.
	 */
	boolean isControlsAllowed();

	PlayItem getPlayItem();

	/** Plays the current item again from the start. */
	void replay();

	/** Records why playback ends (an ad error code) before the player is left. */
	void reportExit(int code);

	/** The video is being cast to a device. */
	boolean isDlnaMode();

	/** Asks the host to choose a device to cast to. */
	void openDlna();

	/** Switches to another quality; a paid or VIP quality is refused unless allowed. */
	void switchFt(int ft);

	void toggleLock();

	boolean isAudioMode();

	void setAudioMode(boolean audioMode);

	/** The play info has main streams, or backup streams, to choose qualities from. */
	boolean usesPrimaryStreams();

	boolean usesSecondaryStreams();

	/** 0: bullet comments over the whole picture; 1: over its top half. */
	void setDanmuPosition(int position);

	/** Whether bullet comments may overlap. */
	void setDanmuStyle(boolean overlap);

	/** Panorama video: one picture or two side by side; the new state. */
	boolean switchDoubleScreen();

	/** Panorama video: follow the phone's turning or the finger; the new state. */
	boolean switchGyro();

	/** The share button: the host shares what plays. */
	void onShareClick();
}
