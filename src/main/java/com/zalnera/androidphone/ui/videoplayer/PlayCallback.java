/*
 * The callbacks playVod delivers to its caller. Each run ends with either playUri or onError,
 * after the setters have supplied their values.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.player.PlayerEngine;

/**
 * What StreamManager.playVod tells its caller as it resolves an on-demand stream: the play id it
 * made, the quality, play info and engine chosen, the stats reporter, then the address to play or
 * an error.
 */
public interface PlayCallback {

	void setVvid(String vvid);

	void setFt(int ft);

	void setBoxPlay(PlayInfo playInfo);

	void setPlayer(Class<? extends PlayerEngine> playerClass);

	void setDacHelper(PlaybackStatsReporter dacHelper);

	void playUri(Uri uri, long streamHandle);

	void onError(int code);
}
