/*
 * Runs on the ThreadPool to load ads for the receiver's current video. Under the shared loadLock
 * it builds an AdContext from the receiver's fields, replaces receiver.adLoader with a new
 * AdPlayManager wired to the receiver's handler, and reads stored ads for the file name. Stored
 * ads are posted to the handler as a what 0 message tagged with impressionId. Otherwise the stored
 * XML is deleted and a fresh fetch starts under the same id.
 */
package com.zalnera.androidphone.ad.vast.offline;

import android.os.Message;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.vast.offline.OfflineAdStore;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.vast.AdPlayManager;

import java.util.ArrayList;

class LoadOfflineAdTask implements Runnable {

	final DownloadVideoReceiver receiver;

	LoadOfflineAdTask(DownloadVideoReceiver receiver) {
		this.receiver = receiver;
	}

	public void run() {
		// The lock makes queued tasks take turns, so one task's adLoader is not swapped out while
		// that task is still using it.
		synchronized (DownloadVideoReceiver.loadLock) {
			String vid = receiver.videoId +"";
			long duration = receiver.duration;
			AdContext adParam = new AdContext(AdConstants.AD_POSITION, "", vid, "", duration);
			adParam.requestType = 0;
			adParam.setPlatform("105");
			adParam.fileName = receiver.fileName;
			receiver.adLoader = new AdPlayManager(receiver.context, adParam, receiver.handler);
			LogUtils.debug("adlog: loadOfflineAd"+" loadAd");
			OfflineAdStore offlineAdStore = new OfflineAdStore();
			ArrayList<VastAd> ads = offlineAdStore.loadAds(receiver.context, receiver.fileName, false);
			if (ads != null && ads.size() > 0) {
				Message message = new Message();
				message.what = 0;
				message.obj = ads;
				message.arg1 = DownloadVideoReceiver.impressionId;
				receiver.handler.sendMessage(message);
			} else {
				offlineAdStore.deleteXml(receiver.context, receiver.fileName, true);
				LogUtils.debug("adlog: loadOfflineAd"+" adParam.fileName-- " + adParam.fileName);
				receiver.adLoader.startVastFetch(DownloadVideoReceiver.impressionId, null);
			}
		}
	}
}
