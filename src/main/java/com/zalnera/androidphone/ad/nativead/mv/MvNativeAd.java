/*
 * Fetches an MV cell's native ads on a new thread and hands the result to a main-looper handler.
 * The handler gets what 0 with a copied list when ads came back, and what 1 when none did or the
 * cell has no ad id. getAdDatas then reads the native JSON out of adList.
 */
package com.zalnera.androidphone.ad.nativead.mv;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.ad.vast.model.Extension;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.data.model.ad.AdSlotInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.nativead.NativeAdBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads of an MV feed cell: loaded for the cell's ad id off the UI thread, then bound
 * into its ad positions; the listener hears when loading ended either way.
 */
public class MvNativeAd extends NativeAdBase {
	/** The extension of a VAST ad that carries the native ad's JSON. */
	static final String EXTENSION_NATIVE = "native";

	ArrayList adList;
	final MvNativeAdLoader adLoader = new MvNativeAdLoader();
	private final AdStartMonitorHandler handler = new AdStartMonitorHandler(this, Looper.getMainLooper());

	/** Loads the cell's ads; the result comes back on the main thread. */
	public void load() {
		// Without an AdSlotInfo carrying a non-empty adId, message 1 is sent at once and no thread
		// starts.
		if (!(adData instanceof AdSlotInfo) || TextUtils.isEmpty(((AdSlotInfo) adData).adId)) {
			handler.sendEmptyMessage(1);
			return;
		}
		final String adId = ((AdSlotInfo) adData).adId;
		new Thread(new MvNativeAdLoadTask(this, adId)).start();
	}

	void onLoaded(List<AdBundle> ads) {
		// The list is copied before it crosses threads. A null or empty result yields what 1, so
		// the handler learns that no ads came.
		Message msg = handler.obtainMessage(ads == null || ads.isEmpty() ? 1 : 0, ads == null ? null : new ArrayList<AdBundle>(ads));
		handler.sendMessage(msg);
	}

	List<AdBundle> fetch(String adId) {
		try {
			// Any exception, including one from a missing activity, is logged and becomes null,
			// which onLoaded turns into message 1.
			return AdManager.getInstance(activity.getApplicationContext(), (VastRequestBase) null).fetchAds(new AdContext(adId));
		} catch (Exception e) {
			LogUtils.error("nativead: load error " + e);
			return null;
		}
	}

	/** The native ads' JSON, one per loaded ad that carries it. */
	ArrayList<String> getAdDatas() {
		ArrayList<String> datas = new ArrayList<String>();
		if (adList == null) {
			return datas;
		}
		for (Object item : adList) {
			if (item instanceof AdBundle) {
				VastAd ad = ((AdBundle) item).getMonitorInfo();
				Extension extension = ad == null ? null : ad.getExtension();
				// Bundles without monitor info, without an extension or without non-empty native
				// JSON are skipped, so the result can be shorter than adList.
				String json = extension == null ? null : extension.get(EXTENSION_NATIVE);
				if (!TextUtils.isEmpty(json)) {
					datas.add(json);
				}
			}
		}
		return datas;
	}
}
