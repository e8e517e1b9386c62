/*
 * Keeps a cursor over a position's ad slots, where each slot is a chain of an ad and its backups
 * linked through getNextAd. The playing side asks it for the current ad, its play path and its
 * tracking addresses, and moves it on after each ad or failure. pickAd runs a separate cursor for
 * fetching materials ahead of play. Every usability test goes through isMaterialReady, which is
 * also where unusable ads get reported.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.model.ImpressionUrl;
import com.zalnera.android.ad.vast.model.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.util.AdUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a position's ad slots (as AdManager.processAds makes them) while they play. In each slot
 * the ad played is the first of the slot's ad and its backups whose material is usable: an image
 * or video file with an address. A slot where none is usable is empty. Given a bip request, each
 * unusable ad is reported on it as EMPTY_AD.
 */
public class AdMaterialChecker {

	private final List<VastAd> ads;
	private final Context context;
	/**
	 * The current slot in ads; moveToNext only moves it forward, while setIndex and findFallbackAd
	 * can set it anywhere.
	 */
	private int index;
	/**
	 * The ad of the current slot that is playing, which after a failure may be one of its backups
	 * rather than the slot's own ad.
	 */
	private VastAd current;
	/**
	 * The cursor of pickAd, independent of index.
	 */
	private int pickIndex;
	/**
	 * The number of slots with no usable ad, counted once at construction.
	 */
	private int emptyCount;

	public AdMaterialChecker(List<VastAd> ads, Context context) {
		this.ads = ads;
		this.context = context;
		for (VastAd slot : ads) {
			// Passing null checks without reporting, so building a checker sends no bip reports.
			if (playable(slot, null) == null) {
				emptyCount++;
			}
		}
		// With an empty list nothing becomes current, and current stays null.
		if (!ads.isEmpty()) {
			setIndex(0);
		}
	}

	public List<VastAd> getAds() {
		return ads;
	}

	public VastAd getCurrentAd() {
		return current;
	}

	public int getCurrentIndex() {
		return index;
	}

	/** Makes the slot current, with its first usable ad (its own ad when none is). */
	public void setIndex(int index) {
		this.index = index;
		VastAd ad = playable(ads.get(index), null);
		current = ad != null ? ad : ads.get(index);
	}

	public int getEmptyCount() {
		return emptyCount;
	}

	/** How many slots follow the current one. */
	public int getLeftCount() {
		// With 4 slots and index 1 this is 4 - 1 - 1 = 2; on the last slot it is 0.
		return ads.size() - index - 1;
	}

	/** Seconds the ads still take, from the current slot on. */
	public int getCountDownTime() {
		int total = 0;
		for (int i = index; i < ads.size(); i++) {
			// The current slot counts the ad actually playing, while each following slot counts
			// its first usable ad and an empty slot adds nothing. For example, a current ad of 15
			// s, an empty slot and a last ad of 30 s give 45.
			VastAd ad = i == index ? current : playable(ads.get(i), null);
			if (ad != null) {
				total += ad.duration;
			}
		}
		return total;
	}

	/** The current ad's stored material file, else its address. */
	public String getPlayPath() {
		// This needs a current ad; after construction with an empty list, current is null.
		if (AdUtils.hadLocalAdMaterial(context, current)) {
			return current.localPath;
		}
		return current.mediaFile.getUrl();
	}

	/**
	 * The current ad's addresses for the event: "start" adds the impressions, "click" the click
	 * trackers. Null without a current ad.
	 */
	public List<String> getTrackingUrls(String event) {
		if (current == null) {
			return null;
		}
		List<String> urls = new ArrayList<String>();
		if ("start".equals(event)) {
			for (ImpressionUrl impression : current.impressionUrls) {
				urls.add(impression.url);
			}
		} else if ("click".equals(event)) {
			urls.addAll(current.clickTrackers);
		}
		// Tracking events of the same name are added after the impressions or click trackers, so
		// for "start" the impressions come first.
		for (TrackingEvent e : current.trackingEvents) {
			if (event.equals(e.getEvent())) {
				urls.add(e.getUrl());
			}
		}
		return urls;
	}

	public boolean isMaterialReady(VastAd ad, VastBipRequest request) {
		if (ad == null) {
			return false;
		}
		boolean ready = ad.mediaFile != null && !TextUtils.isEmpty(ad.mediaFile.getUrl())
				&& (ad.adType == VastAdType.IMAGE || ad.adType == VastAdType.VIDEO);
		// A report is sent for each unusable ad checked with a request, so walking one chain can
		// send several reports.
		if (!ready && request != null) {
			request.setErrorCode(AdErrorCode.EMPTY_AD.getCode());
			request.setTitle(ad.getTitle());
			request.setAdId(ad.adId);
			request.send(context);
		}
		return ready;
	}

	/** A usable ad whose material is not stored here yet. */
	public boolean needDownload(VastAd ad, VastBipRequest request) {
		return isMaterialReady(ad, request) && !AdUtils.hadLocalAdMaterial(context, ad);
	}

	/** The next slot's own ad, or null after the last slot. */
	public VastAd peekNextAd() {
		return index + 1 < ads.size() ? ads.get(index + 1) : null;
	}

	/** The next slot's first usable ad, or null. */
	public VastAd fetchNextAd(VastBipRequest request) {
		VastAd next = peekNextAd();
		return next == null ? null : playable(next, request);
	}

	/**
	 * Moves on: after a failed ad (failed true) to the next usable backup of its slot, else to the
	 * first usable ad of the following slots. Null when none is left.
	 */
	public VastAd moveToNext(boolean failed, VastBipRequest request) {
		// After a failure, the rest of the current ad's chain is tried first; after a normal end
		// the backups are skipped and the following slot is used.
		if (failed && current != null && current.getNextAd() != null) {
			VastAd backup = playable(current.getNextAd(), request);
			if (backup != null) {
				current = backup;
				return current;
			}
		}
		for (int i = index + 1; i < ads.size(); i++) {
			VastAd ad = playable(ads.get(i), request);
			if (ad != null) {
				index = i;
				current = ad;
				return current;
			}
		}
		// When nothing is left, index and current keep their old values.
		return null;
	}

	/** Each call gives the next slot's usable ad to fetch the material of; null after the last. */
	public VastAd pickAd() {
		// For example, slots [usable, empty, usable] give slot 0's ad, then slot 2's, then null;
		// pickIndex never goes back.
		while (pickIndex < ads.size()) {
			VastAd ad = playable(ads.get(pickIndex++), null);
			if (ad != null) {
				return ad;
			}
		}
		return null;
	}

	/**
	 * The first ad, from the first slot (fromStart) or from the current one, whose material is
	 * stored here; it becomes current. Null when there is none.
	 */
	public VastAd findFallbackAd(boolean fromStart, VastBipRequest request) {
		for (int i = fromStart ? 0 : index; i < ads.size(); i++) {
			for (VastAd ad = ads.get(i); ad != null; ad = ad.getNextAd()) {
				// As in playable, unusable ads met here are reported when a request is given.
				if (isMaterialReady(ad, request) && AdUtils.hadLocalAdMaterial(context, ad)) {
					index = i;
					current = ad;
					return ad;
				}
			}
		}
		return null;
	}

	private VastAd playable(VastAd slot, VastBipRequest request) {
		for (VastAd ad = slot; ad != null; ad = ad.getNextAd()) {
			if (isMaterialReady(ad, request)) {
				return ad;
			}
		}
		return null;
	}
}
