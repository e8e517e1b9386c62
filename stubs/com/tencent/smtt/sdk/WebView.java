/*
 * Stand-in for the X5 web view (com.tencent.smtt.sdk.WebView) of Tencent's browser SDK, which no
 * registry serves: the system web view under that name, with the calls the app makes.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

	public WebView(Context context) {
		super(context);
	}
}
