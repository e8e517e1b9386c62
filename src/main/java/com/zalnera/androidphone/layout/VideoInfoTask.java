/*
 * Looks the vid's channel up off the UI thread, then, back on it, fills the play item and starts
 * play. It fails with 411 when the lookup threw or found nothing.
 */
package com.zalnera.androidphone.layout;

import android.os.AsyncTask;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;

/**
 * A video known by its vid only: its channel is fetched, then it plays as the channel's video.
 * With no channel found the play fails with 411.
 */
class VideoInfoTask extends AsyncTask<Long, Void, ChannelDetail> {
	final ChannelVideoView view;
	private long vid;

	VideoInfoTask(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	protected ChannelDetail doInBackground(Long... vids) {
		// Kept for onPostExecute, which AsyncTask runs after this returns, to pick the video out
		// of the channel.
		vid = vids[0];
		try {
			return DataService.get(view.getContext()).getChannelDetailByVid(vid);
		} catch (Exception e) {
			LogUtils.error("video info " + vid + ": " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ChannelDetail detail) {
		// The play item was dropped while the lookup ran, so the result is ignored.
		if (view.playItem == null) {
			return;
		}
		if (detail == null) {
			if (view.dacHelper != null) {
				view.dacHelper.setErrorCode("411");
			}
			view.onPlayError(411);
			return;
		}
		view.playItem.channelInfo = detail;
		Video video = detail.findVideo(vid);
		// Without a match the item keeps the video it had.
		if (video != null) {
			view.playItem.video = video;
		}
		view.play();
	}
}
