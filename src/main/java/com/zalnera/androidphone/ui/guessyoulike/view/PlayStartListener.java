/*
 * Handles the end of the main video. If the item comes from a download whose current bytes are
 * below its total bytes, it shows a tip toast. It then stops playback, reports prepare status 5,
 * and either signals the end state or moves on to the next video.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;

class PlayStartListener implements OnCompletionListener {
	final ChannelTextureView view;

	PlayStartListener(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(PlayerEngine playerEngine) {
		if (view.playItem != null && view.playItem.downloadInfo != null) {
			// 下载未完成的视频触发该提示
			DownloadInfo task = DownloadManager.getInstance(view.getContext()).getTask(view.playItem.downloadInfo.mId);
			if (task != null && (task.mCurrentBytes < task.mTotalBytes)) {
				ToastUtil2.showToast(view.getContext().getString(R.string.play_download_tipb), view.getContext());
			}
		}
		view.stopPlayback(true);
		view.dacHelper.onPrepareStatus(5);

		// The end state is chosen only when there is no play item or no next video and the view
		// reports local playback possible. Every other case calls playNext.
		if ((view.playItem == null || view.playItem.getNextVideo() == null) && view.isLocalPlayable()) {
			view.notifyStateChangeEnd();
		} else {
			view.playNext();
		}
	}
}
