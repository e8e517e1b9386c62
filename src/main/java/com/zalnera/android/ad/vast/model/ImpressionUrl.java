/*
 * An immutable pair of the Impression's id attribute and its address; the id is empty when the
 * element has no id attribute.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

/**
 * An Impression address of an ad, called when the ad starts to show.
 */
public class ImpressionUrl implements Serializable {

	public final String id;

	public final String url;

	public ImpressionUrl(String id, String url) {
		this.id = id;
		this.url = url;
	}
}
