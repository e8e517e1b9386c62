package com.zalnera.androidphone.layout;

import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.data.stage.StageEvent;
import com.zalnera.android.util.LogUtils;

/**
 * Lets the ad module drive the shared ChannelVideoView for pausing, seeking, playing and stopping
 * ads.
 */
class ChannelAdController implements AdRequestParams
{
	final ChannelVideoView videoView;
	
	ChannelAdController(ChannelVideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public void pauseVideo()
	{
		LogUtils.info("adlog: pause ad play");
        this.videoView.pausePlayback();
	}

	@Override
	public void seekVideo(int position)
	{
		// Positions at or beyond the current duration are ignored rather than passed to the view.
		if (position < this.videoView.getDuration())
		      this.videoView.seekTo(position, false);
	}

	@Override
	public void playAd(String url, AdPlayerListener listener)
	{
		LogUtils.info("adlog: play ad url " + url);
		this.videoView.playAd(url, listener);
	}

	public void stopAd()
	{
		// Reports an ad finish with false before playback stops, so listeners can tell a forced
		// stop from onAdFinish(true).
		if (this.videoView.adStateListener != null)
			this.videoView.adStateListener.onAdFinish(false);
        this.videoView.stopPlayback();
	}

	@Override
	public int getVideoPosition()
	{
		return this.videoView.getCurrentPosition();
	}

	@Override
	public void onAdEnd()
	{
		this.videoView.stageTimer.mark(StageEvent.AD_END);
	}
}
