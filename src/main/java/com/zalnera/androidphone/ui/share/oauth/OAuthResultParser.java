/*
 * Splits "&"-joined key=value pairs and URL-decodes both sides into a Bundle. Empty or null input
 * gives an empty Bundle.
 */
package com.zalnera.androidphone.ui.share.oauth;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/** Reads the parameters of a sign-in redirect address, from its query and its fragment. */
public class OAuthResultParser {

	public static Bundle parseUrl(String url) {
		Bundle bundle = new Bundle();
		if (TextUtils.isEmpty(url)) {
			return bundle;
		}
		Uri uri = Uri.parse(url);
		putAll(bundle, uri.getEncodedQuery());
		// The fragment is read after the query, so a key in both keeps the fragment's value:
		// ?code=a#code=b gives b.
		putAll(bundle, uri.getEncodedFragment());
		return bundle;
	}

	private static void putAll(Bundle bundle, String params) {
		if (TextUtils.isEmpty(params)) {
			return;
		}
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			// Skips pairs without "=" and those with an empty key such as "=x"; "a=" keeps an
			// empty value.
			if (eq > 0) {
				bundle.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
			}
		}
	}
}
