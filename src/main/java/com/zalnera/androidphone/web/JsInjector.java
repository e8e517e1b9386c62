/*
 * Keeps the scripts a web view runs after each page load.
 */
package com.zalnera.androidphone.web;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Script run in each page once it has loaded (the web view keeps one injector). */
public class JsInjector {
	private final List<String> scripts = new ArrayList<String>();

	public synchronized void add(String script) {
		scripts.add(script);
	}

	public synchronized void clear() {
		scripts.clear();
	}

	synchronized void inject(WebView webView) {
		// Scripts run in the order they were added and stay until clear is called, so every later
		// page gets them again.
		for (String script : scripts) {
			webView.loadUrl("javascript:" + script);
		}
	}
}
