/*
 * Relays video player events to the channel detail activity it is built with, reading and writing
 * that activity's fields directly. Playback errors replay the current episode from the serial
 * list. A position change stores a next channel and starts a load, and a stopped playback advances
 * to the next item. Mode switches toggle between full and half play, set the orientation and log
 * the mode. The back key is intercepted while a next channel's detail is held.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerManager;

import java.util.ArrayList;

class ChannelDetailCallback implements VideoPlayerFragment.Callback {

	final ChannelDetailActivity activity;

	ChannelDetailCallback(ChannelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShareClick(int state) {
	}

	@Override
	public void onPlayError() {
		// With no serial list there is no current episode to retry, so the error is ignored.
		if (activity.serialFragment != null) {
			Video video = activity.serialFragment.getCurrentVideo();
			// For display type 2 the retried video is wrapped in a one-item sub-channel detail,
			// created on first use, before playing; other types pass the video straight to
			// playVideo even when it is null.
			if (activity.displayType == 2) {
				if (video == null) {
					return;
				}
				ArrayList<Video> list = new ArrayList<Video>();
				list.add(video);
				if (activity.subChannelDetail == null) {
					activity.subChannelDetail = new ChannelDetail();
				}
				activity.subChannelDetail.setVid(video.vid);
				activity.subChannelDetail.setVideos(list);
			}
			activity.playVideo(video, null, false);
		}

	}

	@Override
	public void onPositionChanged(long channelId) {
		// nextInfo is the field ChannelDetailLoader reads as its target when a next channel is
		// being loaded.
		activity.nextInfo = new ChannelInfo(channelId);
		activity.loadDetail(true);
	}

	@Override
	public void onVideoChanged(Video video) {
		if (activity.serialFragment != null && video != null) {
			activity.serialFragment.selectVideo(video);

		}
	};

	@Override
	public void onLiveChanged(LiveProgram program) {
	}

	@Override
	public void onModeSwitch(ControllerMode mode) {
		// Any mode other than full play switches to full play, and full play switches to half
		// play, each followed by a layout update and an orientation change.
		if (activity.orientationHelper.getPlayMode() != PlayMode.MODE_FULLPLAY) {
			activity.orientationHelper.setRequestedMode(PlayMode.MODE_FULLPLAY);
			activity.updateLayout(true);

			if (activity.orientationHelper != null) {
				activity.orientationHelper.setOrientation(0);
			}
		} else if (activity.orientationHelper.getPlayMode() != PlayMode.MODE_HALFPLAY) {
			activity.orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
			activity.updateLayout(true);
			if (activity.orientationHelper != null) {
				activity.orientationHelper.setOrientation(1);
			}
		}
		// 屏幕切换日志
		Account.logEvent(activity.getApplicationContext(),"player_screen_switch",activity.orientationHelper.getPlayMode()+"");
	}

	@Override
	public void onDlnaClick() {
		activity.showFeedbackDialog();
		VideoPlayerManager.recordDlnaOperate(activity);
	}

	@Override
	public void onPlayStarted() {
	}

	@Override
	public void onPlayStopped() {
		// Called when playback stops: refreshes the next serial entry, moves to it, then redraws
		// the serial list adapter.
		activity.refreshNextSerial();
		activity.switchToNext();
		activity.serialFragment.refreshAdapter();
	}

	@Override
	public boolean isBackIntercepted() {
		// Back is intercepted only while a next-channel detail is held; ChannelDetailLoader fills
		// nextChannelDetail in its next-channel path.
		return activity.nextChannelDetail != null;
	}

	@Override
	public void onReload() {
		// Retries the pending channel with the same next-channel flag as the last attempt.
		activity.tryPlayDirectly(activity.getActivityContext(), activity.pendingInfo, activity.isNextChannel);
	}
}
