/*
 * Its fields become query keys sent to the position address, and setAds fills in both the id list
 * and the count.
 */
package com.zalnera.android.ad.vast.events;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.vast.model.VastAd;

import java.util.List;

/**
 * The summary report of a position once its ads are over: how many ads it got, how many started,
 * at which position it stopped and the ids of its ads.
 */
public class VastPositionRequest extends VastRequestBase {

	public void setSentCount(int sentCount) {
		put("sent", sentCount);
	}

	public void setPosition(int position) {
		put("at", position);
	}

	public void setCount(int count) {
		put("count", count);
	}

	public void setAds(List<VastAd> ads) {
		// The ids are joined by commas: ads a, b and c give "a,b,c", and an empty list gives ""
		// with a count of 0.
		StringBuilder ids = new StringBuilder();
		for (VastAd ad : ads) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(ad.adId);
		}
		put("ads", ids);
		// Calling setCount after setAds overwrites the list size.
		setCount(ads.size());
	}

	@Override
	protected String getUrl() {
		return AdConstants.POSITION_URL;
	}
}
