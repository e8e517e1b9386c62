/*
 * Handles messages posted to the receiver's AdHandler. A message with what 0 carries a list of
 * VastAd objects, which goes to the receiver's downloadAdMaterials. A message with what -1 only
 * logs a failure. A message whose arg1 does not match the current impressionId is dropped.
 */
package com.zalnera.androidphone.ad.vast.offline;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

class AdLoadCallback implements Handler.Callback {

	final DownloadVideoReceiver receiver;

	AdLoadCallback(DownloadVideoReceiver receiver) {
		this.receiver = receiver;
	}

	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {

		if (null != receiver.context && null != msg) {
			//忽略不属于当前广告请求的回调
			if(msg.arg1 != DownloadVideoReceiver.impressionId){
				LogUtils.error("adlog: vast process handler get a callback is not current ad impression, current impId is " + DownloadVideoReceiver.impressionId + ", callback id is " + msg.arg1);
				return true;
			}
			switch (msg.what) {
				case 0:
					ArrayList<VastAd> ads = (ArrayList<VastAd>) msg.obj;
					if (ads == null || ads.size() == 0) {
						LogUtils.info("adlog: DownloadVideoReceiver empty ads");
						return true;
					}
					LogUtils.info("adlog: DownloadVideoReceiver LOAD_SUCCESS:"+ "adImpId: "+DownloadVideoReceiver.impressionId + " SIZE: " +ads.size());

					receiver.downloadAdMaterials(ads);

					break;
				case -1:
					LogUtils.info("adlog: DownloadVideoReceiver adinfo load fail");
					break;
			}
		}
		// Returning true marks every message as handled, including null, stale or unknown ones, so
		// the Handler's own handleMessage never runs.
		return true;
	}
}
