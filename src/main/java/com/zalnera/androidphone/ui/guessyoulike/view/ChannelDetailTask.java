/*
 * Loads the channel detail for the current play item's video id through an AsyncTask. On the main
 * thread it then replaces the play item's video with the matching channel entry and starts
 * playback. On failure it records exit code 412 and reports 412 through onQualityChanged.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.AsyncTask;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;

class ChannelDetailTask extends AsyncTask<Long, Integer, ChannelDetail> {
	final ChannelTextureView view;

	ChannelDetailTask(ChannelTextureView view) {
		this.view = view;
	}

	/**
	 * The Long arguments are ignored, because the id is read from view.playItem.video. Any
	 * exception is logged and returned as null, which onDetailLoaded treats as failure.
	 */
	protected ChannelDetail loadChannelDetail(Long... id) {
		// 可能的耗时操作，获取频道详情
		try {
			return DataService.get(view.getContext()).getChannelDetailByVid(view.playItem.video.getVid());
		} catch (Exception e) {
			LogUtils.error(e.toString());
			return null;
		}
	}

	protected void onDetailLoaded(ChannelDetail result) {
		if (result != null) {
			// 频道加载成功后开始播放
			view.playItem.channelInfo = result;
			// 找到目标源，为空时取第一个
			Video video = result.findVideo(view.playItem.video.vid);
			// When the channel has no entry for this vid, the first entry in its video list is
			// played instead.
			if (video == null) {
				video = result.getVideoList().get(0);
			}
			// 强制使用原标题
			if (view.playItem.video.forceTitle) {
				video.forceTitle = true;
				video.title = view.playItem.video.title;
			}
			view.playItem.video = video;
			view.playCurrent();
		} else {
			PlaybackStatsReporter dacHelper = view.getDacHelper();
			if (dacHelper != null) {
				dacHelper.setExitCode(412 + "");
			}
			view.onQualityChanged(412);
		}
	}

	@Override
	protected ChannelDetail doInBackground(Long... params) {
		return loadChannelDetail(params);
	}

	@Override
	protected void onPostExecute(ChannelDetail result) {
		onDetailLoaded(result);
	}
}
