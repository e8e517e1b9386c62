/*
 * Runs the VAST ad view's sequence from handler messages: what selects the step and arg1 carries
 * the impression id. The usual path is 0 (list received), 1 (start download), then 2 or 3
 * (download started or failed) into onPrepareAd, 4 (prepared), 5 to 8 (start and quartile
 * tracking), and 9 or 10 (finished or error). 11 is a click and 12 a user close. Lists nobody will
 * play go to a separate branch that only builds ignore requests. status, started, adController and
 * countDownTask are shared with VastAdView, and VastPlayerListener feeds messages 4, 9 and 10.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.vast.AdMaterialChecker;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.ad.vast.offline.OfflineAdStore;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.events.VastPositionRequest;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

class VastEventHandler implements Handler.Callback {

	final VastAdView view;
	VastEventHandler(VastAdView view){
		this.view =view;
	}
	@Override
	public boolean handleMessage(Message msg) {
		LogUtils.info("adlog: handle vast ad event, what=" + msg.what
				+ " msg impId=" + msg.arg1 + " current impId="
				+ view.impressionId);
		// Catches lists that will not be played: a list message 0 for an earlier impression or
		// arriving while the activity finishes, and any what -1 whatever its impression.
		if ((msg.arg1 != view.impressionId && msg.what == 0) || msg.what == -1
				|| (view.activity != null && view.activity.isFinishing() && msg.what == 0)) {
			// Requests are built only for the VAST ad type, marked VAST_REQ_IGNORE. msg.obj must
			// be a list here because its size is read unconditionally.
			if (AdConstants.AD_TYPE_VAST.equals(view.adContext.getType())) {
				ArrayList adVideoList = (ArrayList) msg.obj;
				VastBipRequest bipRequest = (VastBipRequest)view.createAdRequest(true);
				bipRequest.setErrorCode(AdErrorCode.VAST_REQ_IGNORE
						.getCode());
				bipRequest.setCount(adVideoList.size());
				bipRequest.setContext(view.context);
				// The position request records position 0 with the same count. For example, a 3-ad
				// list gives count 3 on both requests.
				VastPositionRequest posRequest = (VastPositionRequest)view.createAdRequest(false);
				posRequest.setPosition(0);
				posRequest.setCount(adVideoList.size());	
				posRequest.setContext(view.context);
			}
		} else if(msg.arg1 != view.impressionId){
			LogUtils.error("adlog: vast process handler get a callback is not current ad impression, current impId is " + view.impressionId +
					", callback id is " + msg.arg1);
		}else {
			if (view.activity == null || !view.activity.isFinishing()) {
				ArrayList adVideoList;
				switch (msg.what) {
				case 0:
					// 已经获取到了视频列表
					if (view.status == AdStatus.REQUESTING) {
						LogUtils.info("adlog: load vastad info success");
						adVideoList = (ArrayList) msg.obj;

						// 视频列表为空
						if (adVideoList.isEmpty()) {
							view.setStatus(AdStatus.STOP);
							view.stateHandler
									.sendEmptyMessage(6);
						} else {
							// The AdMaterialChecker over the list becomes the shared adController
							// that later cases pick, index and query ads from.
							view.adController = new AdMaterialChecker(adVideoList, view.context);
							view.sendEmptyAdLog();
							view.messageHandler
									.sendMessage(view.messageHandler
											.obtainMessage(
													1,
													view.impressionId, 0, null));
						}
					}
					break;
				case 1:
					// 开始下载
					if (view.status == AdStatus.REQUESTING) {
						LogUtils.info("adlog: start download ad");
						// The picked ad is what gets downloaded and sent with message 2. After a
						// successful start, pickAd is called once more before queuing.
						VastAd videoAd = view.adController.pickAd();
						if (view.vastAdLoader.downloadAd(videoAd)) {
							view.adController.pickAd();
							Message m = view.messageHandler
									.obtainMessage(
											2,
											view.impressionId, 0, videoAd);
							view.messageHandler.sendMessage(m);
						} else {
							view.handleDownloadError();
						}
					}
					break;
				case 2:
					// 开始下载成功后
					if (view.status != AdStatus.IDLE && view.status != AdStatus.STOP && view.status != AdStatus.ERROR) {
						LogUtils.info("adlog: start download ad success");
						VastAd downloadAd = (VastAd) msg.obj;
						// Preparation starts only for an ad with offlineIndex 0 and hasMaterial
						// false, and started limits it to once per impression. The index is reset
						// to 0 so that ad is the one prepared.
						if (downloadAd.offlineIndex == 0 && !downloadAd.hasMaterial
								&& !view.started) {
							view.started = true;
							view.adController.setIndex(0);
							view.onPrepareAd();
						}

					}

					break;
				case 3:
					//下载失败后
					if (view.status != AdStatus.IDLE && view.status != AdStatus.STOP && view.status != AdStatus.ERROR) {
						VastAd downloadAd = (VastAd) msg.obj;
						LogUtils.info("adlog: start download ad fails");
						if (downloadAd.offlineIndex == 0 && !downloadAd.hasMaterial
								&& !view.started) {
							view.started = true;
							// After a failed start, the first ad is still prepared if it is not an
							// image and Wi-Fi is connected. Otherwise findFallbackAd looks for
							// another ad, and if none is found the view stops with state message
							// 6.
							if (downloadAd.adType != VastAdType.IMAGE
									&& view.vastAdLoader.isWifiConnected()) {
								view.adController.setIndex(0);
								view.onPrepareAd();
							} else {
								// 查找下一个可以播放的广告，找不到则停止
								VastBipRequest bipRequest = (VastBipRequest) view.createAdRequest(true);
								VastAd readyVastAd = view.adController.findFallbackAd(true, bipRequest);
								if (readyVastAd == null) {
									view.setStatus(AdStatus.STOP);
									view.stateHandler.sendEmptyMessage(6);
								} else {
									view.onPrepareAd();
								}
							}
						}
					}
					break;
				case 4:
					// 已经准备就绪
					LogUtils.info("adlog: ad prepare success");
					view.setStatus(AdStatus.PREPARED);
					view.stateHandler
							.sendEmptyMessage(4);
					if (view.lastStatus == AdStatus.PLAYING) {
						view.startPlayback();
					} else if (view.lastStatus == AdStatus.PAUSE) {
						LogUtils.info("adlog: ad module has been paused, waiting for resume ");
					}
					break;
				case 5:
					// True only while PLAYING or PAUSE. Cases 6 to 9 and 11 use the same test.
					if ( !(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad onstart");
						view.reportTrackingUrls("start");
					}
					break;
				case 6:
					if (!(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad onfirstquart");
						view.reportTrackingUrls("firstQuartile");
						// sendStatistics is tied to the first quartile only.
						view.sendStatistics();
					}
					break;
				case 7:
					if (!(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad onmid");
						view.reportTrackingUrls("midpoint");
					}
					break;
				case 8:
					if (!(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad onthirdquart");
						view.reportTrackingUrls("thirdQuartile");
					}
					break;
				case 9:
					// 广告播放正常结束
					if (!(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						// arg2 1 marks a player completion, as sent by VastPlayerListener. That
						// completion is skipped when the current ad is an image, so image ads
						// finish only through a 9 with another arg2.
						if (!(msg.arg2 == 1 && view.adController.getCurrentAd() != null
								&& view.adController.getCurrentAd().adType == VastAdType.IMAGE)) {
							LogUtils.info("adlog: ad one ad finish");
							// The countdown is cancelled before the ad is marked ready, "complete"
							// is tracked and status becomes ADFINISH.
							if (view.countDownTask != null) {
								view.countDownTask.cancel();
							}
							view.onAdReady();
							view.reportTrackingUrls("complete");
							view.setStatus(AdStatus.ADFINISH);
							VastAd currentAd = view.adController.getCurrentAd();
							// Only an ad with offlineIndex 0 and no material is reported to the
							// loader, the same condition that starts preparation in cases 2 and 3.
							if (currentAd.offlineIndex == 0 && !currentAd.hasMaterial) {
								view.vastAdLoader.reportAd(view.impressionId,
										currentAd, true, false);
							}

							view.onAdFinished(false);

							// For offline pre-roll ads the stored XML for the position is deleted
							// once getLeftCount reaches 0 or less, i.e. after the last stored ad
							// finishes.
							if (view.adContext.isOfflinePreAd()) {
								int count = view.adController.getLeftCount();
								LogUtils.debug("adlog: isOfflinePreAd leftCount: " + count);
								if (count <= 0) {
									//广告播放结束后删除本地缓存
									new OfflineAdStore().deleteXml(view.context, view.adContext.positionId, true);
								}
							}
						}
					}
					break;
				case 10:
					// Errors are accepted from preparation through playback, a wider range than
					// the tracking cases.
					if ((view.status == AdStatus.PREPAREING
							|| view.status == AdStatus.PREPARED
							|| view.status == AdStatus.PLAYING || view.status == AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad one ad error");
						// When present, msg.obj is the PLAY_FAIL request built in
						// VastPlayerListener.onError, and its details are merged through
						// fillRequestParams.
						if(msg.obj != null){
							view.fillRequestParams((VastBipRequest)msg.obj);
						}
						if (view.countDownTask != null) {
							view.countDownTask.cancel();
						}
						// The error path calls onAdStarted, sets ADERROR and ends with
						// onAdFinished(true), where a normal finish passes false.
						view.onAdStarted();
						view.setStatus(AdStatus.ADERROR);
						VastAd currentAd = view.adController.getCurrentAd();
						if (currentAd.offlineIndex == 0 && !currentAd.hasMaterial) {
							view.vastAdLoader.reportAd(view.impressionId, currentAd, true,
									false);
						}

						view.onAdFinished(true);

					}

					break;
				case 11:
					if (!(view.status != AdStatus.PLAYING && view.status != AdStatus.PAUSE)) {
						// 点击事件
						LogUtils.info("adlog: ad clicked");
						view.reportTrackingUrls("click");
						// A click reports "click" tracking and then calls onAdStopped.
						view.onAdStopped();
					}
					break;
				case 12:
					// User close is handled in any status.
					view.onVastAdFailed(AdErrorCode.OTHER_USER_CLOSE.getCode());
					break;
				default:
					break;
				}

			}
		}
		// Every message is reported as consumed.
		return true;
	}

}
