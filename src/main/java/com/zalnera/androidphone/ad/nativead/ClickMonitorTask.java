/*
 * Wraps sendStat("click") as a Runnable, so a click report can be handed to another thread.
 */
package com.zalnera.androidphone.ad.nativead;

/** Reports a click on a native ad to its tracking addresses, off the caller's thread. */
class ClickMonitorTask implements Runnable {
	final NativeAdBase nativeAd;

	ClickMonitorTask(NativeAdBase nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void run() {
		nativeAd.sendStat("click");
	}
}
