/*
 * An immutable, serializable holder of one Error address, as VastParser reads it.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

/**
 * An Error address of an ad, called when the ad cannot be shown.
 */
public class ErrorUrl implements Serializable {

	public final String url;

	public ErrorUrl(String url) {
		this.url = url;
	}
}
