/*
 * Base view for VAST ads. loadAd builds an AdPlayManager on the shared messageHandler and sets the
 * loop count, startAd asks it to load, and onPrepareAd either plays the current video through
 * player with playerListener or posts message 4. The AdMaterialChecker in adController tracks the
 * current ad, its successors and their tracking URLs. onAdFinished advances through them, replays
 * whole rounds while loops remain, and stops with statistics at the end. A Timer-driven
 * VastCountDownTask follows the ad status, and onResetAd clears the loader, checker, timers and
 * counters so the view can load again.
 */
package com.zalnera.androidphone.ad.layout;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.ViewGroup;

import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.ad.vast.AdMaterialChecker;
import com.zalnera.android.ad.vast.VastTracker;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.ad.vast.offline.OfflineAdLog;
import com.zalnera.android.ad.vast.offline.OfflineAdLogManager;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.events.VastPositionRequest;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.androidphone.ad.vast.AdPlayManager;
import com.zalnera.android.network.CookieUtils;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * vast广告类
 */
public abstract class VastAdView extends BaseAdView {
	
	/**
	 * Created in loadAd and set to null in onResetAd; startAd and the next-ad helpers call it.
	 */
	AdPlayManager vastAdLoader;
	protected AdMaterialChecker adController;
	
	private AdWebView webView;
	
	
	// 倒计时
	private Timer    countDownTimer;
	/**
	 * Driven by countDownTimer; its playedCount is saved into lastPlayCount before a paused video
	 * is played again.
	 */
	VastCountDownTask countDownTask;
	static int       refreshInterval = 100;
	/**
	 * isFinished() is true with this flag, or once the ad has stopped or failed. It is reset to false in onResetAd.
	 */
	boolean                    finished        = false;
	volatile         Lock      lock            = new ReentrantLock();
	// 剩余的循环播放次数
	private int                remainingLoops  = 0;
	/**
	 * Cleared on each start and on reset; set by handleDownloadError when a fallback ad is used.
	 */
	boolean started = false;
	// 上次播放的进度
	int lastPlayCount = 0;
	// 已发送的起播统计数量，只作为参考使用
	private int         sentCount       = 0;
	
	protected AdPlayerListener playerListener = new VastPlayerListener(this);
	
	/**
	 * Handler whose VastEventHandler receives the numbered messages posted by this view and by the
	 * AdPlayManager it is passed to.
	 */
	protected AdHandler messageHandler = new AdHandler(new VastEventHandler(this));
	
	public VastAdView(Context context) {
		super(context);
	}
	
	// 重置倒计时任务
	private void configureCountDownTask(VastAd mestrial) {
		// Total and remaining time both come from the checker's countdown time; skip offset,
		// skippable mode and ad type come from the ad, and nothing changes when there is no task.
		if (countDownTask != null) {
			countDownTask.totalTime = adController.getCountDownTime();
			countDownTask.leftTime = adController.getCountDownTime();
			countDownTask.skipTime = mestrial.skipOffset;
			countDownTask.skipMode = mestrial.skippable;
			countDownTask.adType = mestrial.adType;
		}
	}
	
	private void sendPlayErrorLog(int errorCode) {
		LogUtils.error("adlog: send play error biplog");
		// bip log
		VastBipRequest bipRequest = (VastBipRequest) createAdRequest(true);
		bipRequest.setErrorCode(errorCode);
		// Step is the checker's current index, plus one when the current ad has not yet been
		// marked finished by a start tracking send, so index 2 with an unfinished ad reports 3.
		int step = adController.getCurrentIndex();
		VastAd current = adController.getCurrentAd();
		if (current != null && !current.finished) {
			step++;
		}
		bipRequest.setStep(step);
		bipRequest.send(context);
	}
	
	void onAdFinished(boolean byUser) {
		// moveToNext returning null means the list is exhausted. With two loops, the first
		// exhaustion leaves 1, resets sentCount and restarts the load; the second leaves 0 and
		// stops.
		if (adController.moveToNext(byUser, null) == null) {
			// 如果下个视频不存在，则表示广告已经播放完毕
			remainingLoops--;
			if (remainingLoops == 0) {
				setStatus(AdStatus.STOP);
				// call subclass to handle ui update
				onAdCompleted();
				// 发送统计
				sendStatistics();
				// 广告播放完毕，记录播放时间
				AdUtils.setLastAdWatchTime(adContext, context);
				// Message 6 to the event handler signals the end only after the stop status,
				// completion callback, statistics and watch time are done.
				eventHandler.sendEmptyMessage(6);
				cancelTimers();
			} else {
				// 有剩余循环，则播放下一轮广告
				resetPlayCount();
				setStatus(AdStatus.INITED);
				startAd();
			}
		} else {
			// 进行下一个视频的展示
			onPrepareAd();
		}
	}
	
	private void requestNextAd() {
		// 这里先获取下个视频素材，如有问题直接让素材管理器抛弃该素材
		VastAd mestrial = adController.fetchNextAd((VastBipRequest) createAdRequest(true));
		if (mestrial != null) {
			if (adController.isMaterialReady(mestrial, null)) {
				//存在下一个视频
				vastAdLoader.prepareVastMaterial(this.adPosition, mestrial, false, true);
				if (adController.isMaterialReady(mestrial.getNextAd(), null) && mestrial.getNextAd().adType == VastAdType.IMAGE) {
					//存在下下个视频,下载下下个视频
					vastAdLoader.prepareVastMaterial(this.adPosition, mestrial.getNextAd(), false, true);
				}
			} else if (adController.isMaterialReady(mestrial.getNextAd(), null)) { // 存在下一个视频缓存
				//使用缓存
				vastAdLoader.prepareVastMaterial(this.adPosition, mestrial.getNextAd(), false, true);
			}
		}
	}
	
	private void showNextAd() {
		// Three outcomes: a ready ad is prepared with the second flag true, along with a ready
		// image successor; a ready successor is prepared and message 3 is queued after five
		// seconds; otherwise message 3 is sent at once carrying the peeked ad.
		VastAd mestrial = adController.peekNextAd();
		if (adController.isMaterialReady(mestrial, (VastBipRequest) createAdRequest(true))) {
			// 进行原始素材下载
			vastAdLoader.prepareVastMaterial(this.adPosition, mestrial, true, true);
			if (adController.isMaterialReady(mestrial.getNextAd(), (VastBipRequest) createAdRequest(true))
					&& mestrial.getNextAd().adType == VastAdType.IMAGE) {
				vastAdLoader.prepareVastMaterial(this.adPosition, mestrial.getNextAd(), false, true);
			}
		} else if (adController.isMaterialReady(mestrial.getNextAd(), (VastBipRequest) createAdRequest(true))) {
			// 如果下个视频文件已存在，则使用下个视频文件
			vastAdLoader.prepareVastMaterial(this.adPosition, mestrial.getNextAd(), false, true);
			Message timeout = messageHandler.obtainMessage(3, this.adPosition, 0, mestrial);
			messageHandler.sendMessageDelayed(timeout, 5 * 1000);
		} else {
			Message timeout = messageHandler.obtainMessage(3, this.adPosition, 0, mestrial);
			messageHandler.sendMessage(timeout);
		}
	}
	
	void sendStatistics() {
		// 广告播放完毕后，指定广告位发统计log
		if (this.getPositionId().equals(AdConstants.PRE_ROLL_POSITION_ID)) {
			VastPositionRequest positionRequest = (VastPositionRequest) createAdRequest(false);
			positionRequest.setSentCount(sentCount);
			positionRequest.setAds(adController.getAds());
			positionRequest.send(context);
		}
	}
	
	private void cancelTimers() {
		// 取消倒计时
		if (countDownTask != null) {
			countDownTask.pause();
			countDownTask = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.purge();
			countDownTimer = null;
		}
	}
	
	private void pauseCountDown() {
		// 暂停倒计时
		if (countDownTask != null) {
			countDownTask.pause();
		}
	}
	
	private void resumeCountDown() {
		// 恢复倒计时
		if (countDownTask != null) {
			countDownTask.resume();
		}
	}
	
	final void sendEmptyAdLog() {
		// 只有指定广告位才发空广告log
		if (adContext.getPositionId().equals(AdConstants.PRE_ROLL_POSITION_ID)) {
			// The empty count is sent as the step, and a count of zero or less sends nothing.
			int sendlog = adController.getEmptyCount();
			// 发送无广告log
			if (sendlog > 0) {
				LogUtils.error("adlog: send empty bip error log");
				VastBipRequest request = (VastBipRequest) createAdRequest(true);
				request.setErrorCode(AdErrorCode.EMPTY_AD.getCode());
				request.setStep(sendlog);
				request.send(context);
			}
		}
	}
	
	protected void fillRequestParams(VastBipRequest request) {
		VastAd vastAd = adController.getCurrentAd();
		// Step 1 is set only for an ad that is not yet finished and either has material or is the
		// last in its chain.
		if (!vastAd.finished && (vastAd.hasMaterial || vastAd.getNextAd() == null)) { // 当前素材如果已经结束不在重复统计
			request.setStep(1);
		}
		request.setMaterialType(vastAd.mediaFile.getType());
		request.setMaterialFormat(AdUtils.getVastAdMestrialFormat(vastAd.mediaFile.getType(), vastAd.mediaFile.getUrl()));
		request.setTitle(vastAd.getTitle());
		// Play mode 1 marks a started non-image ad and 2 one that has not started; images send no
		// mode.
		if (vastAd.adType != VastAdType.IMAGE) {
			request.setPlayMode(vastAd.started ? 1 : 2);
		}
		request.send(context);
	}
	
	protected void reportTrackingUrls(String key) {
		List<String> trackingUrls = adController.getTrackingUrls(key);
		VastAd vastAd = adController.getCurrentAd();
		if (vastAd != null && trackingUrls != null) {
			// With no current ad or no URL list nothing happens; offline contexts without a
			// network store one OfflineAdLog per URL, holding the event, ad id and media URL,
			// instead of sending.
			if (adContext.isOffline() && !NetworkUtils.isNetworkAvailable(context)) {
				LogUtils.debug("adlog: offline pre ad write statistics");
				ArrayList<OfflineAdLog> offlineAdLogs = new ArrayList<>();
				for (int i = 0; i < trackingUrls.size(); i++) {
					OfflineAdLog offlineAdLog = new OfflineAdLog();
					offlineAdLog.setEvent(key);
					offlineAdLog.setSdkMonitor(vastAd.adId);
					offlineAdLog.setMediaUrl(vastAd.mediaFile.url);
					offlineAdLog.setTrack(trackingUrls.get(i));
					offlineAdLogs.add(offlineAdLog);
				}
				new OfflineAdLogManager().saveOfflineLogs(offlineAdLogs, true);
			} else {
				sendTrackingUrls(key, trackingUrls, vastAd);
			}
		}
	}
	
	/**
	 * 发送统计请求
	 *
	 * @param key          统计关键字
	 * @param trackingUrls 统计配置地址
	 * @param vastAd       实际使用的广告信息
	 */
	protected void sendTrackingUrls(String key, List<String> trackingUrls, VastAd vastAd) {
		if (vastAd != null) {
			// Only pre-roll attaches a bip request; other positions pass null to the tracker.
			VastRequestBase request = null;
			if (this.getPositionId().equals(AdConstants.PRE_ROLL_POSITION_ID)) {
				request = createAdRequest(true);
			}
			// 记录播放开始记录
			if ("start".equals(key)) {
				// A start send counts toward sentCount and marks the ad finished, which later
				// changes the step chosen in sendPlayErrorLog and fillRequestParams.
				sentCount++;
				vastAd.finished = true;
			}
			// The click flag is true only for the click key, and only start events also send the
			// media URL.
			boolean click = key.equals("click");
			for (String url : trackingUrls) {
				if ("start".equals(key)) {
					VastTracker.trackWithMedia(context, request, url, vastAd.adId, click, vastAd.mediaFile.url);
				} else {
					VastTracker.track(context, request, url, vastAd.adId, click);
				}
			}
		}
	}
	
	@Override
	public boolean startAd() {
		// started is cleared on every accepted start; pre-roll passes a bip request to the loader,
		// and other positions pass null.
		if (super.startAd()) {
			started = false;
			if (AdConstants.PRE_ROLL_POSITION_ID.equals(this.getPositionId())) {
				vastAdLoader.startVastLoad(this.adPosition, createAdRequest(true));
			} else {
				vastAdLoader.startVastLoad(this.adPosition, null);
			}
			return true;
		} else {
			LogUtils.error("adlog:can load vast ad for wrong ad status - " + status.name());
			return false;
		}
	}
	
	@Override
	protected boolean onVastAdFailed(int errorCode) {
		// Status is read before the base call changes it, so the cleanup below acts on the state
		// that the failure interrupted.
		AdStatus preStatus = status;
		if (super.onVastAdFailed(errorCode)) {
			// A failure while requesting cancels pending loads; during playback or pause, only a
			// video player is paused.
			if (preStatus == AdStatus.REQUESTING) {
				if (vastAdLoader != null) {
					vastAdLoader.cancelLoads();
				}
			}
			if (preStatus == AdStatus.PLAYING || preStatus == AdStatus.PAUSE) {
				VastAd vastAd = adController.getCurrentAd();
				if (player != null && vastAd.adType == VastAdType.VIDEO) {
					player.pause();
				}
			}
			cancelTimers();
			if (adContext.getPositionId().equals(AdConstants.PRE_ROLL_POSITION_ID) && adController != null) {
				// 发送bip log
				sendPlayErrorLog(errorCode);
				// 发送统计log
				sendStatistics();
			}
			onAdCompleted();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean loadAd(AdContext context, AdStatusListener request, AdRequestParams params) {
		if (super.loadAd(context, request, params)) {
			// 初始化下载回调对象
			context.setDurationSinceLastAd(AdUtils.getDurationSinceLastAd(context, this.context));
			vastAdLoader = new AdPlayManager(this.context, context, messageHandler);
			// The loop count is taken from the subclass on each load and consumed by onAdFinished.
			remainingLoops = getAdTotalLoop();
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean resumeAd(boolean startPlaying) {
		LogUtils.info("adlog: resume ad~");
		// Status is captured before the base call, as in onVastAdFailed.
		AdStatus preStatus = status;
		if (super.resumeAd(startPlaying)) {
			if (preStatus == AdStatus.PAUSE) {
				VastAd vastAd = adController.getCurrentAd();
				if (player != null && vastAd.adType == VastAdType.VIDEO) {
					if (startPlaying) {
						LogUtils.info("adlog: vast ad view resume play");
						// A paused video resumed with startPlaying is played again from its path
						// after the task's playedCount is saved into lastPlayCount; without
						// startPlaying the player simply starts.
						setStatus(AdStatus.PREPAREING);
						if (countDownTask != null) {
							lastPlayCount = countDownTask.playedCount;
						}
						// 重新设置需要取素材的广告
						String path = adController.getPlayPath();
						player.play(path, playerListener);
					} else {
						LogUtils.info("adlog: vast ad view resume start");
						player.start();
					}
				}
				// 恢复倒计时
				resumeCountDown();
			} else if (preStatus == AdStatus.PREPARED || preStatus == AdStatus.PREPAREING) {
				// An interrupted preparation plays the video again, and a prepared ad that is not
				// a video is shown directly.
				VastAd vastAd = adController.getCurrentAd();
				if (player != null && vastAd.adType == VastAdType.VIDEO) {
					setStatus(AdStatus.PREPAREING);
					String path = adController.getPlayPath();
					// update player listener on loading
					player.play(path, playerListener);
				} else if (preStatus == AdStatus.PREPARED) {
					onShowAd();
				}
			}
			return true;
		}
		return false;
	}
	
	protected VastRequestBase createAdRequest(boolean useBipRequest) {
		VastRequestBase request;
		if (useBipRequest) {
			request = new VastBipRequest();
		} else {
			request = new VastPositionRequest();
		}
		
		// The user id is read from the aduid cookie of the delivery endpoint.
		String uid = CookieUtils.getCookieByKey(activity, "http://de.as.media.example/delivery/vast/3.0draft/", "aduid");
		request.setUid(uid);
		if (adContext != null) {
			request.setContentId(adContext.getContentId());
		}
		// Fields common to both request kinds: user, content, platform tag, position, OS version,
		// app version, manufacturer and city.
		request.setPlatform("aph");
		// The request names the view's own position (pre-roll, pause, exit or corner).
		request.setPositionId(getPositionId());
		request.setOsVersion(Build.VERSION.RELEASE);
		request.setAppVersion(DeviceInfo.getAppVersionName(activity));
		request.setManufacturer(Build.MANUFACTURER);
		request.setCityCode(AdLocation.getinstance().getCityCode());
		return request;
	}
	
	protected abstract void onPlayError(int errorCode);
	
	protected void showWebAd(String jumpUrl) {
		webView = new AdWebView(context);
		// The web view is attached to the first child of the activity's content view and loads
		// only when that child exists.
		ViewGroup windowContent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (windowContent != null) {
			setPlayerStoped(false);
			webView.load(jumpUrl, new VastSlideAnimator(this, windowContent));
		}
	}
	
	@Override
	protected boolean onPrepareAd() {
		if (super.onPrepareAd()) {
			VastAd vastAd = adController.getCurrentAd();
			// A null current ad fails preparation even though the base accepted it.
			if (vastAd == null) {
				LogUtils.error("adlog: never happen, prepare ad can not to be null");
				return false;
			} else if (vastAd.adType == VastAdType.IMAGE) {
				messageHandler.sendMessage(messageHandler.obtainMessage(4, adPosition, 0, null));
			} else if (vastAd.adType == VastAdType.VIDEO) {
				if (player != null) {
					String path = adController.getPlayPath();
					// A freshly prepared video starts with no saved progress.
					lastPlayCount = 0;
					// update player listener on loading
					player.play(path, playerListener);
				}
			} else {
				messageHandler.sendMessage(messageHandler.obtainMessage(4, adPosition, 0, null));
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected boolean onPauseAd() {
		LogUtils.info("adlog: pause ad~");
		if (super.onPauseAd()) {
			// Acts only when the base really moved to PAUSE: the countdown pauses, and a video
			// player is paused as well.
			if (status == AdStatus.PAUSE) {
				VastAd vastAd = adController.getCurrentAd();
				pauseCountDown();
				if (player != null && vastAd.adType == VastAdType.VIDEO) {
					player.pause();
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected boolean onResetAd() {
		if (super.onResetAd()) {
			// Dropping the loader and checker means loadAd must run again before the next start.
			vastAdLoader = null;
			adController = null;
			cancelTimers();
			remainingLoops = 0;
			started = false;
			lastPlayCount = 0;
			sentCount = 0;
			finished = false;
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isFinished() {
		return finished || super.isFinished();
	}
	
	protected abstract int getAdTotalLoop();
	
	protected abstract void onAdReady();
	
	protected abstract void onAdStarted();
	
	protected abstract void onAdStopped();
	
	/**
	 * Called before each new loop in onAdFinished.
	 */
	protected void resetPlayCount() {
		sentCount = 0;
	}
	
	/**
	 * 广告展示结束
	 */
	protected abstract void onAdCompleted();
	
	protected void setAndStartCountDown(VastAd mestrial) {
		// 启动计时器
		if (countDownTimer == null || countDownTask == null) {
			countDownTimer = new Timer();
			countDownTask = new VastCountDownTask(this);
			this.configureCountDownTask(mestrial);
			countDownTimer.schedule(countDownTask, 0, refreshInterval);
		} else {
			lock.lock();
			try {
				countDownTask.reset();
				this.configureCountDownTask(mestrial);
			} finally {
				lock.unlock();
			}
		}
	}

	/** The tracking event of coming back from the ad's page. */
	static final String TRACKING_RESUME = "resume";

	/**
	 * Always returns the resume event key.
	 */
	String getTrackingUrl() {
		return TRACKING_RESUME;
	}

	/**
	 * The material of the chosen ad could not be fetched: another ready ad is played instead, or
	 * the ad stops when there is none.
	 */
	void handleDownloadError() {
		// With no fallback the ad is set to STOP and message 6 goes to the state handler; with a
		// fallback, started is set and the ad is prepared directly.
		VastAd fallback = adController.findFallbackAd(true, (VastBipRequest) createAdRequest(true));
		if (fallback == null) {
			setStatus(AdStatus.STOP);
			stateHandler.sendEmptyMessage(6);
		} else {
			started = true;
			onPrepareAd();
		}
	}
}
