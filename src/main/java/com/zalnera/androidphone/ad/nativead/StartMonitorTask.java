/*
 * Wraps sendStat("start") as a Runnable, so an impression report can be handed to another thread.
 */
package com.zalnera.androidphone.ad.nativead;

/** Reports a native ad's impression to its tracking addresses, off the caller's thread. */
class StartMonitorTask implements Runnable {
	final NativeAdBase nativeAd;

	StartMonitorTask(NativeAdBase nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void run() {
		nativeAd.sendStat("start");
	}
}
