/*
 * Implemented by the player so the stream manager can both push results into it and read its
 * state: the current play id, the stats reporter, the last chosen quality, the stored play info,
 * whether an ad stop is pending, and whether cloud play is on. Callers rely on each query
 * reflecting the player's state at the moment of the call, since resolution decisions are made
 * from it.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.player.PlayerEngine;

/**
 * What StreamManager tells the player while it resolves a stream: the play info it got, the
 * quality and engine to use, the address to open (or to keep for after the ad), and errors; and
 * what it asks of the player's state.
 */
public interface PlaybackListener {

	/** The stream is played as given, with no player choice of the user's. */
	boolean isLiveMode();

	/** A live stream is about to open: the seek offset starts at the live window's end. */
	void syncSeekOffset();

	/** A quality switch is pending, so the open stream is asked for its next stream. */
	boolean isAdStopPending();

	void clearAdStopPending();

	boolean isCloudPlay();

	void playUriFromPosition(Uri uri, long startPosition);

	void onBoxPlayInfo(PlayInfo playInfo);

	void playUrl(String url, long serial);

	/** An address resolved while an ad plays: it is loaded ahead for after the ad. */
	void prepareUrl(String url);

	/** The length of a live window that has ended, in milliseconds. */
	void setLiveDuration(int duration);

	void setQuality(int quality);

	/** Resolving failed with this code (0 when there is none). */
	void onQualityChanged(int code);

	PlayInfo getBoxPlay();

	PlaybackStatsReporter getDACHelper();

	int getLastFtSelect();

	String getVvid();

	/** No pre-roll ad is pending or playing. */
	boolean init();

	void setBoxplayError(long streamHandle);

	void setPlayer(Class<? extends PlayerEngine> playerClass);
}
