/*
 * A plain holder; extra is public and stays null unless a caller sets it.
 */
package com.zalnera.android.ad.vast.model;

/**
 * What an ad request adds to its position's own parameters: extra query text ("k=v&k2=v2").
 */
public class AdRequestParams {

	public String extra;
}
