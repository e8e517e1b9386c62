/*
 * Lets the ad web view hand its entrance and exit animations to another object.
 */
package com.zalnera.androidphone.ad.layout;

/** Brings an ad's landing page onto the screen and takes it away again. */
interface AdSlideAnimator {
	void show(AdWebView webView);

	void hide(AdWebView webView);
}
