/*
 * Lets a caller learn, once, whether its page loaded.
 */
package com.zalnera.androidphone.web;

/** Hears how a page asked for with loadUrlWithCallback ended. */
public interface PageCallback {
	void onPageFinished(String url, boolean success);
}
