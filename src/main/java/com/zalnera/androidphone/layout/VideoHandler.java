/*
 * Runs on the main looper, so messages posted from any thread, such as the resolver's error
 * report, reach the view on the UI thread. Message 1 drives a once-a-second loop that marks cache
 * for trimming and saves progress.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;

/**
 * The video view's messages: 1 ticks every second while content plays (the position is saved
 * every RECORD_TICKS ticks, and a played online file leaves cache to trim); 4 says the video has
 * not begun yet (obj: when it begins); 5 and 6 tell whether the ad prefetch of round arg1 found
 * ads, and only the latest round counts; 7 reports a play error (arg1: its code) from the stream resolver's thread.
 */
class VideoHandler extends Handler {
	static final int RECORD_TICKS = 10;

	final ChannelVideoView view;
	/**
	 * Counts only seconds that pass the checks in case 1; seconds that fail them are not counted.
	 */
	private int ticks;

	VideoHandler(ChannelVideoView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (view.isPlaybackActive() && view.isAdFinished() && view.isInPlaybackState()) {
				if (!view.isLivePlay() && !view.isLocalFile()) {
					view.needTrimCache = true;
				}
				// A save on every tenth counted second: going from 9 to 10 saves, going from 10 to
				// 11 does not.
				if (++ticks % RECORD_TICKS == 0) {
					view.pendingRecord = true;
					view.saveProgress();
				}
			}
			// Posted again whatever the checks said, so the loop goes on until its messages are
			// removed.
			sendEmptyMessageDelayed(1, 1000);
			break;
		case 4:
			DetailHelper.showNotStartedTip(view.getContext(), String.valueOf(msg.obj));
			break;
		case 5:
			if (msg.arg1 == view.prefetchRound) {
				view.showAdOverlay();
			}
			break;
		case 6:
			if (msg.arg1 == view.prefetchRound) {
				LogUtils.debug("adlog: no video plus ad for round " + msg.arg1);
			}
			break;
		case 7:
			view.onPlayError(msg.arg1);
			break;
		default:
			break;
		}
	}
}
