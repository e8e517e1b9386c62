/*
 * Looks up one cookie by name in the header-style text that the platform CookieManager keeps for a
 * url.
 */
package com.zalnera.android.network;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Reads the cookies that the app's web views keep.
 */
public class CookieUtils {

    /** The value of the named cookie set for the url, or null. */
    public static String getCookieByKey(Context context, String url, String key) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            return null;
        }
        // "a=1; b=2" splits into "a=1" and " b=2". Names and values are trimmed, the first match
        // wins, and a pair with no '=' or an empty name is skipped.
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
