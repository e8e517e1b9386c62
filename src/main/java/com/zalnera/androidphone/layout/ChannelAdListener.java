package com.zalnera.androidphone.layout;

import android.net.Uri;

import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.data.stage.StageEvent;
import com.zalnera.android.util.LogUtils;

/**
 * Forwards ad playback events from the ad player to the owning ChannelVideoView and its optional
 * ad state listener.
 */
class ChannelAdListener extends AdStatusListener
{
	final ChannelVideoView videoView;
	
	ChannelAdListener(ChannelVideoView videoView)
	{
		this.videoView = videoView;
	}
	
	@Override
	public void onAdFinish()
	{
		LogUtils.error("adlog: onAdfinish");
		this.videoView.stageTimer.mark(StageEvent.AD_END);	
    	// With no video URL, playback is restarted through replay(false); otherwise the stored URL
    	// and extras are played straight after the ad.
    	if(this.videoView.videoUrl == null)
    	{
    		LogUtils.error("adlog: ~~~no url play again");
    		this.videoView.replay(false);
    	}
    	else
    	{
    		LogUtils.error("adlog: play video:" + this.videoView.videoUrl);
    		this.videoView.playVideo(Uri.parse(this.videoView.videoUrl), this.videoView.playExtra);
    	}
	
    	// The listener is told after playback of the main video was requested; true here marks a
    	// natural finish, unlike stopAd.
    	if(this.videoView.adStateListener != null)
    		this.videoView.adStateListener.onAdFinish(true);
	}

	@Override
	public void onAdStart()
    {
		if(this.videoView.adStateListener != null)
			this.videoView.adStateListener.onAdStart();
    }
	
	@Override
	public void onAdStop()
    {
		if(this.videoView.adStateListener != null)
			this.videoView.adStateListener.onAdStop();
    }
}
