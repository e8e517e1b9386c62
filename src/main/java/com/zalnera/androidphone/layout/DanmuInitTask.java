/*
 * Builds a new danmu controller for the fragment's danmu view: a VOD controller for on-demand
 * playback, or a live controller for live streams and live replays. In both cases the view's start
 * time is synced with the player only when playback is not paused. A null danmu view makes the
 * task do nothing.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.danmuv2.controller.LiveDanmuController;
import com.zalnera.androidphone.danmuv2.controller.VodDanmuController;

class DanmuInitTask implements Runnable{
	final VideoPlayerFragment fragment;

	DanmuInitTask(final VideoPlayerFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.danmuView != null) {
			if (!fragment.isLiveReplay() && !fragment.isLiveStream()) {
				if (!fragment.videoPlayer.isPaused()) 
					fragment.danmuView.setStartTime(fragment.videoPlayer.getCurrentPosition());
				// The previous VOD controller is released before a new one is attached to the same
				// view.
				if(fragment.vodDanmuController != null){
					fragment.vodDanmuController.release();
				}
				fragment.vodDanmuController = new VodDanmuController(fragment.danmuView);
			} else {
				// Live danmu is prepared before the start time is set and the live controller is
				// built.
				fragment.prepareLiveDanmu();
				if (!fragment.videoPlayer.isPaused()) 
					fragment.danmuView.setStartTime(fragment.videoPlayer.getLiveStartTime());
				fragment.liveDanmuController = new LiveDanmuController(fragment.danmuView);
			}
		}
	}
	
}
