/*
 * Each setter stores its value under a short query key in the shared parameters, and setting a
 * field again overwrites it. getUrl directs the whole report to the bip address.
 */
package com.zalnera.android.ad.vast.events;

import com.zalnera.android.ad.AdConstants;

/**
 * The error ("bip") report of a position: the AdErrorCode, how far the ads got (step), how many
 * there were, what the current one was (title, material type and format, play mode) and any error
 * text.
 */
public class VastBipRequest extends VastRequestBase {

	/**
	 * The codes come from AdErrorCode, as VastTracker and AdMaterialChecker pass them.
	 */
	public void setErrorCode(int errorCode) {
		put("err", errorCode);
	}

	public void setStep(int step) {
		put("step", step);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setMaterialType(String materialType) {
		put("mtype", materialType);
	}

	public void setMaterialFormat(String materialFormat) {
		put("mformat", materialFormat);
	}

	public void setTitle(String title) {
		put("title", title);
	}

	/** 1 when the ad played from a local file, 2 when it was streamed. */
	public void setPlayMode(int playMode) {
		put("pmode", playMode);
	}

	public void setAdId(String adId) {
		put("adid", adId);
	}

	public void logError(String message) {
		// VastTracker puts the failed tracking address here.
		put("msg", message);
	}

	@Override
	protected String getUrl() {
		return AdConstants.BIP_URL;
	}
}
