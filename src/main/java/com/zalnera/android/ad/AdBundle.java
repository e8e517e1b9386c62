/*
 * Wraps a VastAd, copying its media files into AdItems at construction and answering everything
 * else straight from the ad, so later changes to the ad show through.
 */
package com.zalnera.android.ad;

import com.zalnera.android.ad.vast.model.TrackingEvent;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.ad.vast.model.VastMediaFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An ad shown as a whole (start page, exit, native ads) rather than played in a VAST sequence,
 * made from one parsed VAST ad: its materials, how long it shows (seconds, as text), and the
 * addresses to call on its events. Its stat address is the first impression address.
 */
public class AdBundle implements Serializable {

	private final VastAd ad;

	private final ArrayList<AdItem> items = new ArrayList<AdItem>();

	public volatile boolean hasMaterial;

	public AdBundle(VastAd ad) {
		this.ad = ad;
		// A null media list leaves the bundle with no items; each media's MIME type picks its item
		// kind.
		if (ad.mediaList != null) {
			for (VastMediaFile media : ad.mediaList) {
				items.add(new AdItem(media.getUrl(), VastAdType.fromMimeType(media.getType())));
			}
		}
	}

	public String getId() {
		return ad.adId;
	}

	public String getTitle() {
		return ad.getTitle();
	}

	public String getDuration() {
		// e.g. a duration of 15 gives "15".
		return String.valueOf(ad.duration);
	}

	public ArrayList<AdItem> getItems() {
		// Returns the bundle's own list, not a copy, so changes reach every holder.
		return items;
	}

	/** The parsed ad this bundle shows, whose adId third-party monitors report. */
	public VastAd getMonitorInfo() {
		return ad;
	}

	public String getStatUrl() {
		// No impression addresses gives null.
		return ad.impressionUrls.isEmpty() ? null : ad.impressionUrls.get(0).url;
	}

	/** A new list of the addresses for the event: "click" gives the click trackers. */
	public List<String> getTrackingUrls(String event) {
		List<String> urls = new ArrayList<String>();
		// For "click" the click trackers come first, then any tracking events named "click"; for
		// another name, e.g. "start", only the matching events, in order. A name with no match
		// gives an empty list.
		if ("click".equals(event)) {
			urls.addAll(ad.clickTrackers);
		}
		for (TrackingEvent e : ad.trackingEvents) {
			if (event.equals(e.getEvent())) {
				urls.add(e.getUrl());
			}
		}
		return urls;
	}

	/** The third party's monitor address: the impression address after the stat address, if any. */
	public String getMonitorUrl() {
		// Needs at least two impression addresses, because the first one is the stat address.
		return ad.impressionUrls.size() < 2 ? null : ad.impressionUrls.get(1).url;
	}
}
