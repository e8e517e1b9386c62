/*
 * Bridge object that a WebView page calls from JavaScript. It holds the Activity that hosts the
 * page and the WebView itself. Its two methods that the page can call move onto the UI thread
 * before they finish the Activity or step back in the WebView's history. parseUrlParams is a
 * static helper that uses no state.
 */
package com.zalnera.androidphone.web.component;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/** The page's "external" object: closing the page and going back in it. */
public class JsExternal {
	final Activity activity;
	final WebView webView;

	public JsExternal(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/** The query parameters of an address, as an object. */
	public static JSONObject parseUrlParams(String url) {
		// Where a name repeats, only its first value is kept, as Uri.getQueryParameter returns it.
		// For example, "a?x=1&x=2&y=" gives {"x":"1","y":""}, and a null or empty url gives {}.
		JSONObject params = new JSONObject();
		if (TextUtils.isEmpty(url)) {
			return params;
		}
		Uri uri = Uri.parse(url);
		for (String name : uri.getQueryParameterNames()) {
			try {
				params.put(name, uri.getQueryParameter(name));
			} catch (JSONException e) {
				// names are strings; put does not throw for them
			}
		}
		return params;
	}

	@JavascriptInterface
	public void close() {
		// Methods marked JavascriptInterface are not called on the UI thread, so the work on the
		// Activity and the WebView is posted to it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void goBack() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					activity.finish();
				}
			}
		});
	}
}
