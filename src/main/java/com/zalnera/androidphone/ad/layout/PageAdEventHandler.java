/*
 * Drives a page ad's load-and-play sequence from handler messages: what selects the step and arg1
 * carries the impression id. The normal path runs 0 (list received), 1 (download), then 2 or 3
 * (download success or failure) into onPrepareAd, 4 (prepared, start playback), 5 (started), and 9
 * or 10 (finished or error). 11 is a click and 12 a user close. Status, downloaded and pageAd live
 * on PageAdView and are read and changed here. Messages from an older impression, or arriving
 * while the activity finishes, are dropped.
 */
package com.zalnera.androidphone.ad.layout;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.vast.PageAd;
import com.zalnera.android.ad.vast.model.AdStatus;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

class PageAdEventHandler implements Handler.Callback {
	final PageAdView pageView;
	PageAdEventHandler(PageAdView view){
		this.pageView = view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A mismatched arg1 means the message belongs to an earlier ad request, so it is only
		// logged.
		if(msg.arg1!= pageView.impressionId){
			LogUtils.error("adlog: vast process handler get a callback is not current ad impression, current impId is " + pageView.impressionId +
					", callback id is" + msg.arg1);
		}else {
			// A null activity is allowed. Only an activity that is finishing stops processing.
			if (pageView.activity == null || !pageView.activity.isFinishing()) {
				switch (msg.what) {
				case 0:
					// 已经获取到了广告列表
					if (pageView.status == AdStatus.REQUESTING) {
						LogUtils.info("adlog: load page ad info success");
						ArrayList adVideoList = (ArrayList) msg.obj;
						// An empty list, or one where getAd finds nothing, stops the ad and sends
						// state message 6.
						pageView.pageAd = new PageAd(adVideoList);

						// 广告列表为空
						if (adVideoList.isEmpty() || pageView.pageAd.getAd() == null) {
							pageView.setStatus(AdStatus.STOP);
							pageView.stateHandler.sendEmptyMessage(6);
						} else {
							// The download step is queued as message 1 for the same impression
							// instead of calling downloadAd directly.
							pageView.messageHandler.sendMessage(pageView.messageHandler
									.obtainMessage(1, pageView.impressionId,
											0,null));
						}

					}
					break;
				case 1:
					// 开始下载
					if (pageView.status == AdStatus.REQUESTING) {
						LogUtils.info("adlog: start download ad");
						pageView.downloadAd();
					}
					break;
				case 2:
					// 开始下载成功后
					if (pageView.status == AdStatus.REQUESTING) {
						// downloaded makes cases 2 and 3 act only on the first report for a
						// request. For example, a failure arriving after a success is skipped.
						if (!pageView.downloaded) {
							LogUtils.info("adlog: start download ad success");
							pageView.downloaded = true;
							pageView.onPrepareAd();
						}
					}

					break;
				case 3:
					if (pageView.status == AdStatus.REQUESTING) {
						if (!pageView.downloaded) {
							pageView.downloaded = true;
							LogUtils.info("adlog: start download ad fails");
							pageView.setStatus(AdStatus.STOP);
							pageView.stateHandler.sendEmptyMessage(6);
						}
					}
					break;
				case 4:
					// 已经准备就绪
					if (pageView.status == AdStatus.PREPAREING) {
						LogUtils.info("adlog: ad prepare success");
						pageView.setStatus(AdStatus.PREPARED);
						pageView.startPlayback();
					}

					break;
				case 5:
					// True only while PLAYING or PAUSE. Cases 9 and 11 use the same test, and case
					// 10 writes it out positively.
					if (!(pageView.status != AdStatus.PLAYING && pageView.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad onstart");
						pageView.stateHandler.sendEmptyMessage(4);
						pageView.reportTrackingUrls("start");
					}
					break;
				case 9:
					if (!(pageView.status != AdStatus.PLAYING && pageView.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad one ad finish");
						// A finish reports "end" tracking, then takes the same tail as an error:
						// onVastAdFailed(0) and state message 6.
						pageView.onAdCompleted();
						pageView.reportTrackingUrls("end");
						pageView.onVastAdFailed(0);
						pageView.stateHandler.sendEmptyMessage(6);
					}

					break;
				case 10:
					if (pageView.status == AdStatus.PLAYING
							|| pageView.status == AdStatus.PAUSE) {
						LogUtils.info("adlog: ad one ad error");
						pageView.onVastAdFailed(0);
						pageView.stateHandler.sendEmptyMessage(6);
					}

					break;
				case 11:
					if (!(pageView.status != AdStatus.PLAYING
							&& pageView.status != AdStatus.PAUSE)) {
						LogUtils.info("adlog: ad clicked");
						pageView.reportTrackingUrls("click");
						pageView.onAdClicked();
					}
					break;
				case 12:
					// User close is handled in any status, unlike the playback events above.
					pageView.onVastAdFailed(AdErrorCode.OTHER_USER_CLOSE
							.getCode());
					break;
				default:
					break;
				}
			}
		}
		// Every message is reported as consumed, including ignored ones.
		return true;
	}

}
