/*
 * Relays each state callback of the video view to one VideoPlayerFragment, reading and changing
 * that fragment's fields directly while keeping no state of its own. Status changes drive the
 * media controller through onPlayerEvent codes, the loading indicator and the block-tip counter.
 * Playing also schedules handler message 15 after REMIND_DELAY. The fragment's autoRetry flag
 * joins two paths: onStatus clears it once playback reaches playing, and onError reads it to
 * choose between the retry dialog and the error code.
 */
package com.zalnera.androidphone.layout;

import android.app.AlertDialog;
import android.view.View;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackManager;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * What the player fragment does as the video view's state changes: the controls, loading and
 * tips follow; the end of a video plays the next episode (when set to) or shows what to watch
 * next; errors show with retry; and the host hears of it.
 */
class VideoStateListener implements ChannelVideoView.IStateChangeListener {
	/** After this long playing, the episode introduction check runs. */
	static final long REMIND_DELAY = 30000;

	final VideoPlayerFragment fragment;

	VideoStateListener(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The video view's status: 0 a new start, 3 opening, 4 prepared, 7 playing, 8 paused, 10
	 * stopped, 701/702 buffering. The controller's events are 0 started, 7 play button, 11 reset,
	 * 701/702 buffering.
	 */
	@Override
	public void onStatus(int status) {
		VideoPlayerFragment f = fragment;
		if (f.mediaController == null) {
			return;
		}
		switch (status) {
		case 0:
			// A new start resets the controller (11), shows loading and restarts the block-tip
			// counter, so stalls are counted for each video on its own.
			f.mediaController.onPlayerEvent(11);
			f.showLoading(true);
			f.blockTipController.resetCounter();
			break;
		case 7:
			f.showLoading(false);
			// Reaching playing clears autoRetry, so while it stays false a later error takes the
			// showErrorCode branch of onError.
			f.autoRetry = false;
			f.mediaController.setVisibility(View.VISIBLE);
			// Started (0) is sent before the play-button event (7), so the controller learns that
			// playback began before it updates its button.
			f.mediaController.onPlayerEvent(0);
			f.mediaController.onPlayerEvent(7);
			// Removing first keeps a single pending 15 that restarts on every entry into playing:
			// paused 20 s into the 30000 ms wait and then resumed, the check runs 30 s after the
			// resume, not 10 s.
			f.handler.removeMessages(15);
			f.handler.sendEmptyMessageDelayed(15, REMIND_DELAY);
			if (f.callback != null) {
				f.callback.onPlayStarted();
			}
			if (f.isAudioMode()) {
				AudioBackManager.getInstance().showNotification(f, f.activity, f.videoTitle, true);
			}
			break;
		case 8:
			f.mediaController.onPlayerEvent(7);
			f.videoPlayer.playPauseAd();
			if (f.isAudioMode()) {
				AudioBackManager.getInstance().showNotification(f, f.activity, f.videoTitle, false);
			}
			break;
		case 701:
		case 702:
			f.mediaController.onPlayerEvent(status);
			// 701 shows loading and records a stall with the block-tip controller; 702 hides
			// loading and cancels that controller's pending check.
			f.showLoading(status == 701);
			if (status == 701) {
				f.blockTipController.recordAction();
			} else {
				f.blockTipController.cancelCheck();
			}
			break;
		case 10:
			f.showLoading(false);
			f.mediaController.onPlayerEvent(7);
			break;
		default:
			break;
		}
	}

	/**
	 * A second error in a row (after a retry) asks the user and lets the host play its choice anew; else the code
	 * shows (the host is not told then, as its play again would fail again without end).
	 */
	@Override
	public void onError(int status) {
		VideoPlayerFragment f = fragment;
		LogUtils.error("player error status " + status);
		f.mediaController.onPlayerEvent(10);
		// The dialog needs an activity that is not finishing; otherwise the error code shows, even
		// with autoRetry set.
		if (f.autoRetry && f.activity != null && !f.activity.isFinishing()) {
			// Cleared before the dialog, so while it stays false the next error shows its code
			// rather than a second dialog.
			f.autoRetry = false;
			f.showLoading(false);
			// OK runs DialogOkClickListener with the fragment; the null cancel listener only
			// closes the dialog.
			new AlertDialog.Builder(f.activity).setMessage(R.string.player_error_retry)
					.setPositiveButton(android.R.string.ok, new DialogOkClickListener(f))
					.setNegativeButton(android.R.string.cancel, null).show();
			if (f.callback != null) {
				f.callback.onPlayError();
			}
		} else {
			f.showErrorCode(status);
		}
	}

	/**
	 * Playback stopped (at the end, or as asked): the next episode follows when auto play next is
	 * on, else the recommendations show once the video has ended.
	 */
	@Override
	public void onPlayStopped() {
		VideoPlayerFragment f = fragment;
		f.showLoading(false);
		if (f.callback != null) {
			// The host hears of every stop, whether at the end or not, before the next step is
			// chosen.
			f.callback.onPlayStopped();
		}
		// A stop before the end skips both the next episode and the recommendations, and only the
		// play state is refreshed.
		if (f.videoPlayer.isPlayEnded()) {
			// All three must hold: the fragment allows continuous play, the user's auto-play-next
			// setting is on, and a next item exists. The auto-play tip is hidden before playNext.
			if (f.continuousPlay && f.autoSettings.isAutoPlayNext() && f.hasNextItem()) {
				f.mediaController.setAutoPlayTipVisible(false);
				f.playerCallback.playNext();
			} else if (!f.simpleMode) {
				// Simple mode shows nothing after the end; otherwise message 17 goes through the
				// handler.
				f.handler.sendEmptyMessage(17);
			}
		}
		f.refreshPlayState();
	}

	@Override
	public void onReset() {
		fragment.mediaController.onPlayerEvent(11);
		// Clearing adLogoShown lets the ad logo show again for the next video; recommendations
		// left from an ended video are hidden.
		fragment.adLogoShown = false;
		fragment.recommendLayout.setVisibility(View.GONE);
	}

	/**
	 * The stream's play info, told from the resolver's thread before the video keeps it: on the UI thread, once it
	 * is kept, bullet comments follow its setting.
	 */
	@Override
	public void onPlayInfo(PlayInfo playInfo) {
		// Posting runs the work on the handler's thread after this call returns, when the view
		// holds the new info. The bullet-comment setting is read from videoPlayer, not from
		// playInfo.
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				VideoPlayerFragment f = fragment;
				DanmuState state = f.videoPlayer.getDanmuConfig();
				f.mediaController.setDanmuConfig(state);
				// Any state other than ON, or simple mode, releases the bullet comments rather
				// than only hiding them.
				if (state == DanmuState.ON && !f.simpleMode) {
					f.showDanmu();
				} else {
					f.releaseDanmu();
				}
			}
		});
	}

	@Override
	public void onFtChanged(int ft) {
		fragment.mediaController.onPlayerEvent(1);
	}

	/** The paid quality plays: a user who is not VIP sees that it is a trial. */
	@Override
	public void onVipQualityState(boolean vipQuality) {
		// Shown only for the paid quality to an account that is not VIP; ControlClickListener
		// handles the buy action.
		if (vipQuality && !AccountPreferences.isVip(fragment.context)) {
			fragment.mediaController.showTip(fragment.getString(R.string.player_vip_quality_tip),
					fragment.getString(R.string.player_trial_buy_vip), new ControlClickListener(fragment));
		}
	}

	@Override
	public void onPreRollClosed(boolean closed) {
		fragment.mediaController.setVisibility(View.VISIBLE);
		fragment.adView.setVisibility(View.GONE);
	}

	/** A bare link: it is opened as it is. */
	@Override
	public void onPlayUriPending() {
		PlayItem item = fragment.videoPlayer.getPlayItem();
		// Nothing opens without an item and its uri; the uri plays from position 0.
		if (item != null && item.uri != null) {
			fragment.videoPlayer.openWithPosition(item.uri, 0);
		}
	}

	@Override
	public void onMobileNetworkStop() {
		fragment.showMobileConfirm();
	}

	@Override
	public void onShowAdOverlay() {
		fragment.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHideAdOverlay() {
		fragment.adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdSizeChanged(int width, int height) {
		// The existing layout params are changed in place, so requestLayout is what makes the new
		// size apply.
		fragment.adView.getLayoutParams().width = width;
		fragment.adView.getLayoutParams().height = height;
		fragment.adView.requestLayout();
	}

	/** The content's id after its ad: the interactive overlay is set up for it, live (MQTT) or on demand. */
	@Override
	public void onAdVideoId(String vid) {
		// The previous state is released before initVenvy and the new path; without a jjController
		// the id is ignored.
		if (fragment.jjController != null) {
			fragment.jjController.release();
			fragment.jjController.initVenvy(fragment.activity);
			fragment.jjController.setVideoPath(vid);
		}
	}

	@Override
	public void onShowDanmuTip() {
		fragment.mediaController.showTip(fragment.getString(R.string.player_danmu_tip), null, null);
	}

	@Override
	public void onShowVipDanmuTip() {
		fragment.mediaController.showTip(fragment.getString(R.string.player_vip_danmu_tip), null, null);
	}

	/** An MVIP's VIP video: the MVIP offer is shown. */
	@Override
	public void onShowMVipTip() {
		fragment.rootView.findViewById(R.id.player_mvip_button).setVisibility(View.VISIBLE);
	}

	@Override
	public void onShowVipTip() {
		fragment.mediaController.showTip(fragment.getString(R.string.player_vip_tip),
				fragment.getString(R.string.player_trial_buy_vip), new ControlClickListener(fragment));
	}

	@Override
	public boolean isFullScreen() {
		return fragment.controllerMode == ControllerMode.FULL;
	}
}
