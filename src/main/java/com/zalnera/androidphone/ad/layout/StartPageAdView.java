/*
 * Start-page ad view that shows the first image or video item of the page ad bundle and counts
 * down before it ends. startAd and onPrepareAd post handler messages, and onShowAd chooses the
 * image or video branch. The image branch starts the Timer countdown through setAndStartCountDown
 * at once; the video branch waits for VideoPreparedListener to start it. onStopAd and onResetAd
 * cancel the countdown, and the click and video listeners receive this view and reach its
 * package-visible fields.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 开机广告
 */
public class StartPageAdView extends PageAdView {
	
	private ImageView adImageView;
	
	VideoView adVideoView;
	TextView skipText;
	ImageView videoCoverView;
	private View countdownWrapper;
	/**
	 * Period in milliseconds between CountDownTask runs on the Timer.
	 */
	static int refreshInterval = 100;
	
	private Timer countDownTimer;
	private CountDownTask countDownTask;
	/**
	 * Guards the reset and reconfiguration of an already running countdown task in
	 * setAndStartCountDown.
	 */
	volatile Lock lock = new ReentrantLock();
	
	public StartPageAdView(Context context) {
		super(context);
		initViews();
	}
	
	/**
	 * 更新跳过按钮中显示的剩余秒数
	 * 
	 * @param second
	 *            已经过的时长（毫秒）
	 * @param totalS
	 *            总时长（毫秒）
	 */
	void postCountdownText(final int second, final int totalS) {
		// SkipTextUpdater takes the total first and the elapsed time second, so the argument order
		// is reversed here.
		activity.runOnUiThread(new SkipTextUpdater(this, totalS, second));
	}
	
	/**
	 * Reads the bundle duration as seconds, passing 3 as the parser's default, and caps it at 15,
	 * so "20" yields 15; total and remaining are both set, and nothing happens when there is no
	 * task.
	 */
	private void setCountDownSeconds(AdBundle bundle) {
		if (countDownTask != null) {
			final String s = bundle.getDuration();
			int second = ParseUtil.parseInt(s, 3);
			if (second > 15) {
				second = 15;
			}
			countDownTask.totalSeconds = second;
			countDownTask.leftSeconds = second;
		}
	}
	
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.start_ad_view, this, true);
		adImageView = (ImageView) findViewById(R.id.ad_image);
		adVideoView = (VideoView) findViewById(R.id.ad_video);
		skipText = (TextView) findViewById(R.id.ad_circle_skip_text);
		countdownWrapper = findViewById(R.id.ad_circle_countdown_wraper);
		videoCoverView = (ImageView) findViewById(R.id.ad_video_cover);
	}
	
	/**
	 * Stops the task before cancelling and purging the Timer, then drops both references so that
	 * the next setAndStartCountDown builds fresh ones.
	 */
	private void cancelCountDown() {
		if (countDownTask != null) {
			countDownTask.stop();
			countDownTask = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.purge();
			countDownTimer = null;
		}
	}
	
	@Override
	public boolean startAd() {
		if (super.startAd()) {
			// Message 3 is queued for this position three seconds after a successful start.
			messageHandler.sendMessageDelayed(messageHandler.obtainMessage(3, adPosition, 0), 3000L);
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean onPrepareAd() {
		if (super.onPrepareAd()) {
			// Posts message 4 for this position at once, once the base class accepts preparation.
			messageHandler.sendMessage(messageHandler.obtainMessage(4, adPosition, 0, null));
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean onShowAd() {
		if (super.onShowAd()) {
			AdBundle adBundle = pageAd.getAd();
			// A missing bundle posts message 10, the same message used when the image fails to
			// decode or the content type is neither image nor video.
			if (adBundle == null) {
				messageHandler.sendMessage(messageHandler.obtainMessage(10, adPosition, 0, null));
				return true;
			}
			// Only the first item of the bundle is shown.
			AdItem adMestrial = (AdItem) adBundle.getItems().get(0);
			
			final String adLocalPath = adMestrial.localPath;
			int adContentType = adMestrial.contentType;
			// 显示广告图片或视频
			if (adContentType == VastAdType.IMAGE) {
				countdownWrapper.setOnClickListener(new ImageSkipClickListener(this));
				// 显示静态广告图片
				int screenHeight = DeviceInfo.getDisplayHeight(context) - DisplayUtil.dip2px(context, 100.0);
				int screenWidth = DeviceInfo.getDisplayWidth(context);
				// Aspect ratio of the space left after reserving 100 dp: a 1080x1920 screen at
				// density 3 gives 1080/1620, about 0.67.
				float ratioThreshold = screenWidth * 1.0f / screenHeight;
				Bitmap bitmap = AdUtils.getBitmapByLocalPath(context, adLocalPath, ratioThreshold);
				if (bitmap != null) {
					adImageView.setVisibility(View.VISIBLE);
					adVideoView.setVisibility(View.GONE);
					adImageView.setImageBitmap(bitmap);
					adImageView.setOnClickListener(new AdImageClickListener(this));
					// The image countdown starts as soon as the bitmap is on screen.
					setAndStartCountDown(adBundle);
				} else {
					// 图片加载失败
					messageHandler.sendMessage(messageHandler.obtainMessage(10, adPosition, 0, null));
				}
			} else if (adContentType == VastAdType.VIDEO) {
				countdownWrapper.setOnClickListener(new VideoSkipClickListener(this));
				//////// 显示动态广告视频 /////////////
				skipText.setText("跳过");
				adImageView.setVisibility(View.GONE);
				adVideoView.setVisibility(View.VISIBLE);
				// The video branch also makes the parent container visible; the image branch does
				// not.
				View parent = (View) getParent();
				if (parent != null) {
					parent.setVisibility(View.VISIBLE);
				}
				boolean videoCoverNotAvailable = true;
				// 视频准备好之前，以已下载的开机画面作为封面
				final String logoUrl = ConfigUtil.getAppStartLogo(context);
				if (!TextUtils.isEmpty(logoUrl)) {
					String cacheName = AdUtils.getMtrFileCacheName(logoUrl);
					DownloadInfo downloadInfo = DownloadHelper.getAdDownloadInfoByName(context, cacheName);
					// The start logo becomes the cover only when its download record exists with
					// control state 3 and decodes to a bitmap; otherwise the cover stays white.
					if (downloadInfo != null && downloadInfo.mControl == 3) {
						Bitmap bitmap = AdUtils.getBitmapByLocalPath(context, downloadInfo.mFileName);
						if (bitmap != null) {
							videoCoverNotAvailable = false;
							videoCoverView.setImageBitmap(bitmap);
						}
					}
				}
				// 没有开机画面时使用白色封面
				if (videoCoverNotAvailable) {
					videoCoverView.setImageDrawable(new ColorDrawable(Color.WHITE));
				}
				videoCoverView.setVisibility(View.VISIBLE);
				// 三秒内视频没有准备好则超时
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(10, adPosition, 0, null), 3000L);
				// 设置视频播放器准备好回调函数
				adVideoView.setOnPreparedListener(new VideoPreparedListener(this, adBundle));
				// 设置视频播放结束回调函数
				adVideoView.setOnCompletionListener(new VideoCompletionListener(this));
				// 设置视频播放错误回调函数
				adVideoView.setOnErrorListener(new VideoErrorListener(this));
				// 指定视频地址
				if (!TextUtils.isEmpty(adLocalPath)) {
					// A local file path takes precedence over the item's remote URL.
					adVideoView.setVideoPath("file://" + adLocalPath);
					LogUtils.info("adlog: play video: file://" + adLocalPath);
				} else { // 流地址
					adVideoView.setVideoURI(Uri.parse(adMestrial.getUrl()));
					LogUtils.info("adlog: play video: " + adMestrial.getUrl());
				}
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(10, adPosition, 0, null));
			}
			// Returns true whenever the base accepted the show, even when a failure message was
			// posted.
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onResetAd() {
		if (super.onResetAd()) {
			// Any running countdown is stopped and its timer cancelled before the fields are dropped.
			cancelCountDown();
			videoCoverView.setVisibility(View.GONE);
		}
		return true;
	}
	
	@Override
	protected int getAdTotalLoop() {
		// A single loop, so the start-page ad is not replayed.
		return 1;
	}
	
	@Override
	protected void onAdPaused() {
	}
	
	@Override
	protected void onAdReady() {
		// Shows the first item's file when it has a path, and cancels the countdown if the view is
		// already finished.
		AdBundle bundle = pageAd.getAd();
		AdItem item = (AdItem) bundle.getItems().get(0);
		final String path = item.getFilePath();
		if (!TextUtils.isEmpty(path)) {
			showLocalAd(path, true);
			if (isFinished()) {
				cancelCountDown();
			}
		}
	}
	
	@Override
	protected void onStopAd() {
		cancelCountDown();
		if (adVideoView != null) {
			adVideoView.stopPlayback();
		}
	}
	
	@Override
	protected void onAdEnd() {
		if (eventHandler != null) {
			// Message 8 on the event handler reports the end; nothing is sent when no handler is
			// set.
			eventHandler.sendEmptyMessage(8);
		}
	}
	
	protected void setAndStartCountDown(AdBundle bundle) {
		// The first call, or a call after cancelCountDown, creates a Timer and a task that run at
		// once and then every refreshInterval ms; later calls reset the existing task and reload
		// its seconds under the lock instead of scheduling again.
		if (countDownTimer == null || countDownTask == null) {
			countDownTimer = new Timer();
			countDownTask = new CountDownTask(this);
			this.setCountDownSeconds(bundle);
			countDownTimer.schedule(countDownTask, 0, refreshInterval);
		} else {
			lock.lock();
			try {
				countDownTask.reset();
				this.setCountDownSeconds(bundle);
			} finally {
				lock.unlock();
			}
		}
	}
}
