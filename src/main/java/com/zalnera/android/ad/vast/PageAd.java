package com.zalnera.android.ad.vast;

import com.zalnera.android.ad.AdBundle;

import java.util.List;

/**
 * The ad of a page ad view: the first bundle of its list that has a material.
 */
public class PageAd {

	private final AdBundle ad;

	public PageAd(List<AdBundle> bundles) {
		AdBundle found = null;
		for (AdBundle bundle : bundles) {
			if (bundle != null && !bundle.getItems().isEmpty()) {
				found = bundle;
				break;
			}
		}
		this.ad = found;
	}

	public AdBundle getAd() {
		return ad;
	}
}
