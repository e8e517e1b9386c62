/*
 * Dispatches player messages by msg.what and works on the fragment's fields directly. Message 1 is
 * a repeating tick that refreshes download info, VOD danmu, progress and the recommendation date.
 * Other codes show tips, start the play-check thread, clear the hint, display the end-of-play
 * recommendation panel, refresh the recommendation tip, toast feedback results or hide the block
 * tip. Message 1 reschedules itself, so one post keeps the tick running.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.RecommendItem;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerRecommendView;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;

class PlayerMessageHandler extends Handler{
	final VideoPlayerFragment fragment;

	PlayerMessageHandler(final VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Tick work runs only while the fragment is active, but the next tick is scheduled either
		// way, so the loop continues through inactive periods.
		if (msg.what == 1){
			if(fragment.isActive){
				// Hitting the trial limit returns before rescheduling, which stops the tick loop
				// until message 1 is posted again.
				if(fragment.mediaController.checkTrialLimit())
					return;
	            if (fragment.mediaController.isFullScreen()) {
	            	// For a downloaded item shown full screen, the current DownloadInfo is fetched
	            	// again by download id on every tick.
	            	if (fragment.videoPlayer.isDownloaded()) {
						int mId = fragment.videoPlayer.getPlayItem().downloadInfo.mId; 
						DownloadInfo downloadInfo = DownloadManager.getInstance(fragment.context).getTask(mId);
						fragment.mediaController.updateDownloadInfo(downloadInfo);
	            	}
	            }
	            
	            if (fragment.mediaController.isFullScreen()) {
	            	if (fragment.videoPlayer.isDanmuEnabled()) {
	            		try {
							// Only VOD danmu advances here, because live danmu comes from pushed
							// messages. Exceptions are logged so the tick still reaches
							// updateProgress.
							if (!fragment.isLiveStream() && fragment.vodDanmuController != null) {
								fragment.vodDanmuController.update(fragment.context, fragment.videoPlayer.getCurrentPosition(),fragment.videoPlayer.getVideo().getVid());
							}
	            		} catch (Exception e) {
	            			LogUtils.error("~~~error when update danmu ~~~->"+e);
						}
	            		
					}
	            }
				fragment.mediaController.updateProgress();
				if (fragment.recommendLayout.getVisibility() == View.VISIBLE)
					fragment.updateRecommendDate();
			}
			// The delay aligns ticks to whole seconds of elapsedRealtime. At 12345 ms the
			// remainder is 345, so the next tick comes after 655 ms, near 13000.
			fragment.handler.sendEmptyMessageDelayed(1, 1000 - SystemClock.elapsedRealtime() % 1000);
			
			// Reset the seek state once it has lasted longer than 10 seconds
			if(fragment.seekStartTime > 0 && (SystemClock.elapsedRealtime() - fragment.seekStartTime > 10000)){
				// A seekStartTime of 0 or less means no seek is tracked; once more than 10000 ms
				// have passed since it was set, the controller's seek state is reset on the next
				// tick.
				fragment.mediaController.resetSeekState();
			}
		}else if (msg.what == 2) {
			fragment.showIdleTip();
		}else if(msg.what == 3){
			fragment.showDetailBuyTip();
		}else if (msg.what == 5) {
			fragment.showDubiBuyTip();
		}else if(msg.what == 4){
			fragment.showDubiTip();
		}else if(msg.what == 6){
			fragment.onDubiFinished();
		}else if(msg.what == 7){
			fragment.showNextRecommend();
		}else if(msg.what == 15){
			// Message 15 starts a play-check thread only if none exists and reminders are enabled
			// and allowed. Playback must also be active on a non-local VOD video or program, with
			// data settings not disabled.
			if (fragment.remindEnabled && fragment.remindAllowed && fragment.checkThread == null) {
				if (fragment.videoPlayer != null && fragment.videoPlayer.isInPlaybackState()) {
					if (fragment.videoPlayer.isVodVideo() || fragment.videoPlayer.isVodProgram()) {
						if (!DataSettings.isDisabled(fragment.context)) {
							if(!fragment.videoPlayer.isLocalFile()){
								// The thread is stored on the fragment, so later message 15s are
								// ignored while checkThread is non-null.
								fragment.checkThread = new PlayCheckThread(fragment);
								fragment.checkThread.start();
							}
						}
					}
				}
			}
		}else if(msg.what == 16){
			if(fragment.mediaController != null){
				// Message 16 clears the controller's hint text when a controller exists.
				fragment.mediaController.setHintText(null);
			}
		}else if(msg.what == 17){
			// Message 17 shows the end-of-play recommendation panel. It needs an active fragment,
			// a non-empty recommendResult and a finished playback.
			if(!fragment.isActive)
				return;
			DetailDataResult result = fragment.recommendResult;
			if ((result == null) || (result.getList() == null) || result.getList().isEmpty() || !fragment.videoPlayer.isPlayEnded()) {
				return;
			}
			// The controller, auto-play tip, tip layout and ad logo are all hidden before the
			// panel is shown.
			fragment.mediaController.setVisibility(View.GONE);
			fragment.mediaController.setAutoPlayTipVisible(false);
			if(fragment.tipLayout != null)
				fragment.tipLayout.setVisibility(View.GONE);
			fragment.adLogoView.setVisibility(View.GONE);
			fragment.recommendLayout.setVisibility(View.VISIBLE);
			fragment.stopAudioAnimation();
			// A visible ad view takes precedence and hides the panel again, although the panel's
			// content is still filled in below.
			if(fragment.adView != null){
				if(fragment.adView.getVisibility() == View.VISIBLE){
					fragment.recommendLayout.setVisibility(View.GONE);
				}
			}
			// A new replay listener is attached each time the panel is shown.
			fragment.recommendLayout.findViewById(R.id.rec_playagain).setOnClickListener(new RecommendPlayAgainClickListener(this));
			final PlayerRecommendView movie_cntent = (PlayerRecommendView) fragment.recommendLayout.findViewById(R.id.rec_content);
			SwitchPoint points = (SwitchPoint) fragment.rootView.findViewById(R.id.rec_points);
			movie_cntent.setData(fragment.videoPlayer.getChannelInfo(), result, fragment.mediaController.isFullScreen());
			// One dot per page of six items, rounded up: 13 items give (13+5)/6 = 3 dots, 6 items
			// give 1, and 1 item gives 1.
			points.setCount((result.getList().size() + 5) / 6);
			points.setSelectedSwitchBtn(0);
			// Selecting a page in the content view moves the highlighted dot to the same index.
			movie_cntent.setOnItemSelectedListener(new SwitchPointItemSelectedListener(this, points));;
			fragment.updateRecommendView();
			fragment.loadRecommendData(result);
			
		}else if(msg.what == 21){
			// Message 21 refreshes the recommendation tip title from the first item and reloads
			// the data, without 17's active and play-ended checks.
			DetailDataResult result = fragment.recommendResult;
			if ((result == null) || (result.getList() == null) || result.getList().isEmpty()) {
				return;
			}
			if(fragment.recommendTipView != null){
				fragment.recommendTipView.setTitle(((RecommendItem) result.getList().get(0)).getTitle());
			}
			fragment.loadRecommendData(result);
		}else if(msg.what == 19){
			// The object is parsed as text; -1, which ErrorReportCallback sends on failure,
			// selects the second toast, and any other value selects the first.
			if (ParseUtil.parseInt(msg.obj + "") != -1) {
				ToastUtil2.showToast("反馈已收到，故障排查中", fragment.context);
			} else {
				ToastUtil2.showToast("网络异常，请检查网络", fragment.context);
	        }
		}else if (msg.what == 20) {
			// Message 20 hides the block tip if the root view contains it.
			View tip = fragment.rootView.findViewById(R.id.block_tip);
			if (tip != null) {
				tip.setVisibility(View.GONE);
			}
		}
	}
}
