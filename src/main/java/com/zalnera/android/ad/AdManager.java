/*
 * Fetches a position's VAST response over HTTP, parses it, and sorts the ads into priority-0 slots
 * with their backups chained behind. For getAds, it wraps each slot that has a media file into an
 * AdBundle. loadBundles calls buildRequestParams, then getVastAds, which queries the server,
 * parses, stores offline copies, and runs processAds and processAd. fetchAds fills a static
 * per-position cache that the next getAds empties. getInstance makes a new manager on each call;
 * only the cache is shared.
 */
package com.zalnera.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.ad.vast.VastParser;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.ad.vast.model.AdRequestParams;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.offline.OfflineAdStore;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the ad server for a position's ads (VAST), and makes of them the sequence an ad view plays:
 * one slot per ad of priority 0, each followed by the ads of higher priority after it as its backups
 * (nextAd). Ads fetched for a download are also stored offline under the download's file name.
 * A failed request is reported through the bip request given, if any.
 */
public class AdManager {

	/**
	 * Static and shared by all instances; the map itself is the lock for every read and write.
	 * Each position holds one list, and a later fetch replaces it.
	 */
	private static final HashMap<String, ArrayList<AdBundle>> PREFETCHED = new HashMap<String, ArrayList<AdBundle>>();

	private final Context context;

	private final VastRequestBase request;

	private AdManager(Context context, VastRequestBase request) {
		this.context = context;
		this.request = request;
	}

	public static AdManager getInstance(Context context, VastRequestBase request) {
		// Not a singleton: every call refreshes AdLocation and makes a new manager that keeps the
		// application context, so it holds no activity.
		AdLocation.getinstance().update(context);
		return new AdManager(context.getApplicationContext(), request);
	}

	/** Null when the context's ads are turned off; else the seconds since its last ad. */
	public AdRequestParams buildRequestParams(AdContext adContext) {
		if (!adContext.autoPlay) {
			return null;
		}
		AdRequestParams params = new AdRequestParams();
		// e.g. 120 seconds gives "lastad=120". Returning null when autoPlay is off stops
		// loadBundles from sending any request.
		params.extra = "lastad=" + adContext.getDurationSinceLastAd();
		return params;
	}

	/** The slots' ads, or null when the server gave no VAST. */
	public ArrayList<VastAd> getVastAds(String type, AdContext adContext, AdRequestParams params) {
		// e.g. type "vast" and extra "lastad=30" end the query with "&type=vast&lastad=30"; a null
		// or empty extra adds nothing.
		String query = HttpUtils.generateQuery(adContext.toParams()) + "&type=" + type;
		if (params != null && !TextUtils.isEmpty(params.extra)) {
			query += "&" + params.extra;
		}
		BaseLocalModel answer = HttpUtils.httpGet(null, AdConstants.VAST_URL, query, 10000, false, null, false,
				null, null, 0, true);
		// No answer, a status other than 200, or an empty body all count as failure: the failure
		// is reported and the caller gets null, not an empty list.
		if (answer == null || answer.getErrorCode() != 200 || TextUtils.isEmpty(answer.getData())) {
			report(AdErrorCode.REQ_VAST_FAIL, "vast " + (answer == null ? "no answer" : answer.getErrorCode()));
			return null;
		}
		ArrayList<VastAd> ads;
		try {
			ads = new VastParser(answer.getData()).parse();
		} catch (Exception e) {
			report(AdErrorCode.REQ_VAST_FAIL, "vast " + e);
			return null;
		}
		if (adContext.isOffline()) {
			// The raw XML is stored only after it parsed, so only a response that parsed is kept
			// for the download.
			new OfflineAdStore().saveXml(adContext.fileName, answer.getData());
		}
		// Only the first ad's cityCode is used, and only when it is present.
		if (!ads.isEmpty() && ads.get(0).getExtension().get("cityCode") != null) {
			AdLocation.getinstance().setCityCode(ads.get(0).getExtension().get("cityCode"));
		}
		List<VastAd> merged = processAds(ads);
		for (int i = 0; i < ads.size(); i++) {
			// Every parsed ad, backups included, gets its slot number from the merged list.
			processAd(ads.get(i), merged, i, true);
		}
		return new ArrayList<VastAd>(merged);
	}

	private void report(AdErrorCode code, String message) {
		LogUtils.error("adlog: " + message);
		// Always logs; sends only when the request is a VastBipRequest, so with a null request or
		// another kind the failure is only logged.
		if (request instanceof VastBipRequest) {
			((VastBipRequest) request).setErrorCode(code.getCode());
			((VastBipRequest) request).logError(message);
			request.send(context);
		}
	}

	/**
	 * The slots: each ad of priority 0 in order, the ads of higher priority after it chained to it as
	 * its backups. Backups before the first slot have no slot and are left out.
	 */
	public List<VastAd> processAds(List<VastAd> ads) {
		List<VastAd> slots = new ArrayList<VastAd>();
		VastAd last = null;
		for (VastAd ad : ads) {
			// e.g. priorities 1,0,1,2,0 for ads P,A,B,C,D give slots A and D, with A→B→C; P comes
			// before any slot and is dropped.
			if (ad.position == 0) {
				slots.add(ad);
				last = ad;
			} else if (last != null) {
				// A backup chains to the ad just before it, which may itself be a backup, so the
				// slot's chain runs in response order.
				last.setNextAd(ad);
				ad.setPrevAd(last);
				last = ad;
			}
		}
		return slots;
	}

	/**
	 * Gives the ad (the index-th of its response) its slot's number; an offline ad has material when
	 * its file is stored here, an online one is downloaded or streamed when played.
	 */
	public void processAd(VastAd ad, List<VastAd> slots, int index, boolean online) {
		VastAd head = ad;
		while (head.getPrevAd() != null) {
			head = head.getPrevAd();
		}
		// Walking prevAd back to the head finds the slot; e.g. C in A→B→C gets A's index. An ad
		// whose head is not a slot gets -1.
		ad.offlineIndex = slots.indexOf(head);
		// getVastAds passes online as true, so on that path hasMaterial is always false.
		ad.hasMaterial = !online && AdUtils.hadLocalAdMaterial(context, ad);
		LogUtils.debug("adlog: ad " + index + " (" + ad.adId + ") in slot " + ad.offlineIndex);
	}

	/** Fetches the position's ads as bundles and keeps them for the next getAds of the position. */
	public ArrayList<AdBundle> fetchAds(AdContext adContext) {
		ArrayList<AdBundle> bundles = loadBundles(adContext);
		synchronized (PREFETCHED) {
			// Stores even an empty list, so a getAds after a failed fetch gets that empty list
			// instead of trying again.
			PREFETCHED.put(adContext.getPositionId(), bundles);
		}
		return bundles;
	}

	/** The bundles fetched ahead for the position, once; else fetched now. */
	public List<AdBundle> getAds(AdContext adContext) {
		ArrayList<AdBundle> bundles;
		synchronized (PREFETCHED) {
			// remove makes the prefetch one-shot: a second getAds for the position fetches again.
			bundles = PREFETCHED.remove(adContext.getPositionId());
		}
		return bundles != null ? bundles : loadBundles(adContext);
	}

	private ArrayList<AdBundle> loadBundles(AdContext adContext) {
		ArrayList<AdBundle> bundles = new ArrayList<AdBundle>();
		AdRequestParams params = buildRequestParams(adContext);
		List<VastAd> ads = params == null ? null : getVastAds(adContext.getType(), adContext, params);
		if (ads != null) {
			for (VastAd ad : ads) {
				// getVastAds returns only the slot heads, so backups are never bundled, and a slot
				// without a media file is skipped.
				if (ad.mediaFile != null) {
					bundles.add(new AdBundle(ad));
				}
			}
		}
		return bundles;
	}
}
