/*
 * Reacts to a download-start broadcast by reading the video id, file name and duration from the
 * intent. On Wi-Fi only, it increments the shared impressionId and queues a LoadOfflineAdTask on
 * the ThreadPool. That task creates adLoader and either posts stored ads or starts a fetch.
 * AdLoadCallback then hands successful results back to downloadAdMaterials on this same instance.
 * The task reads videoId, fileName, duration and context, which onReceive writes, so onReceive
 * must run first.
 */
package com.zalnera.androidphone.ad.vast.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.vast.AdMaterialChecker;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.vast.AdPlayManager;

import java.util.ArrayList;

public class DownloadVideoReceiver extends BroadcastReceiver {


	AdPlayManager adLoader;


	private AdMaterialChecker materialChecker;


	long videoId;

	String fileName;

	// The duration of the video
	int duration;

	Context context;

	/**
	 * Static, so the callback and the task compare against one counter; each accepted broadcast
	 * increments it, and results carry the value current when their request was sent.
	 */
	public static int impressionId = 0;


	// for VAST.
	AdHandler handler = new AdHandler(new AdLoadCallback(this));

	// serializes offline ad loading
	static final Object loadLock = new Object();

	/**
	 * For each non-null ad without local material, asks adLoader to prepare the ad and its next ad
	 * when the checker says a download is needed. Returns at once if adLoader is still null.
	 */
	final void downloadAdMaterials(ArrayList<VastAd> ads) {
		if (ads == null)
			return;

		materialChecker = new AdMaterialChecker(ads, context);

		for (int i = 0; i < ads.size(); i++) {
			VastAd ad = ads.get(i);
			if (ad == null) {
				continue;
			}
			if(!AdUtils.hadLocalAdMaterial(context, ad)){
				LogUtils.debug("adlog: downloadAdMaterials--"+ad.adId);
				if (materialChecker == null || adLoader == null) {
					return;
				}
				if (materialChecker.needDownload(ad, null)) {
					adLoader.prepareVastMaterial(impressionId,ad, false, false);
				}
				if(materialChecker.needDownload(ad.getNextAd(), null)){
					adLoader.prepareVastMaterial(impressionId,ad.getNextAd(), false, false);
				}
			}
		}
	}


	private void loadOfflineAd() {
		impressionId ++;
		ThreadPool.add(new LoadOfflineAdTask(this));
	}


	public void onReceive(Context ctx, Intent intent) {
		if (intent == null) {
			return;
		}
		context = ctx.getApplicationContext();
		String action = intent.getAction();
		if (null != action && "action.com.zalnera.android.dlvideo.start".equals(action)) {
			//get Extra info from Intent
			videoId = intent.getLongExtra("vid", 0);
			fileName = intent.getStringExtra("filename");
			duration = intent.getIntExtra("duration", 0);
			// A negative id, a duration of 0 or 1, or an empty file name ends processing. A
			// videoId of 0, the default when the extra is absent, still passes.
			if(videoId < 0 || duration <= 1 ||  TextUtils.isEmpty(fileName)){
				LogUtils.info("adlog: DownloadVideoReceiver :vid || duration empty not dl offline ad");
				return;
			}
			LogUtils.info("adlog: DownloadVideoReceiver :vid " + videoId + " duration: " + duration + " filename: " + fileName);
			if(!NetworkUtils.isWifiNetwork(ctx)){
				LogUtils.info("adlog: DownloadVideoReceiver :network is mobile no load offline ad");
				return;
			}
			loadOfflineAd();
		}
	}


}
