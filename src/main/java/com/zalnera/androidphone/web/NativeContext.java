/*
 * Carries the context a page's native call runs in; webView may be null.
 */
package com.zalnera.androidphone.web;

import android.content.Context;

/** What the page's native components work in: the screen, and the web view when there is one. */
public class NativeContext {
	public Context context;
	public CommonWebView webView;
}
