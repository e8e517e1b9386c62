/*
 * Declares the player state that PlaybackStatsReporter reads while it fills a playback report:
 * play mode, channel, play item, live program, stream format and bitrate, bandwidth figure, video
 * and Android context.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;

public interface PlayerInfoProvider {

	public abstract PlayMode getPlayMode();

	public abstract ChannelInfo getChannelInfo();

	public abstract PlayItem getPlayItem();

	public abstract PlayInfo getBoxplay();

	public abstract LiveProgram getLiveVideo();

	public abstract String getBitrate();

	public abstract int getFt();

	public abstract String getVvid();

	public abstract String getBwt();

	public abstract Context getContext();

	public abstract Video getVideo();

	public abstract String getDacVideoName();

	public abstract String getPushId();
	
	/**
	 * Read once for each report, and only when a PlaybackDetail is set; the value goes into its
	 * detailCost.
	 */
	public abstract long getDetailCostAndClean();

}
