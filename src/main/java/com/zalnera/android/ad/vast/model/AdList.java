/*
 * A serializable holder; ads is package-private, and getAds returns it as is, null until it is
 * set.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ads of one VAST response.
 */
public class AdList implements Serializable {

	List<VastAd> ads;

	public List<VastAd> getAds() {
		return ads;
	}
}
