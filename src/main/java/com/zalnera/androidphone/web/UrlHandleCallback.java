/*
 * Carries a component's answer for a handled address back to its caller.
 */
package com.zalnera.androidphone.web;

/** Hears what a native component made of an address it handled for the page. */
public interface UrlHandleCallback {
	void onUrlHandled(String url, String result);
}
