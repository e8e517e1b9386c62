/*
 * Runs fetch for the ad id on its own thread and passes the result, possibly null, straight to
 * onLoaded.
 */
package com.zalnera.androidphone.ad.nativead.mv;

/** Fetches an MV cell's native ads off the UI thread. */
class MvNativeAdLoadTask implements Runnable {
	final MvNativeAd nativeAd;
	final String adId;

	MvNativeAdLoadTask(MvNativeAd nativeAd, String adId) {
		this.nativeAd = nativeAd;
		this.adId = adId;
	}

	@Override
	public void run() {
		nativeAd.onLoaded(nativeAd.fetch(adId));
	}
}
