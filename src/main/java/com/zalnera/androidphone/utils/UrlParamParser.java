/*
 * Pulls single query parameters and the base address out of links by plain string splitting.
 */
package com.zalnera.androidphone.utils;

import android.text.TextUtils;

/**
 * Reads links of the form base?key=value&key=value. Values come back as written, not URL-decoded.
 */
public class UrlParamParser {

    /** The value of key in the link's query, or null when the key is absent. */
    public static String getParam(String url, String key) {
        if (TextUtils.isEmpty(url) || key == null) {
            return null;
        }
        int start = url.indexOf('?');
        // Without a '?', the whole text is read as the query, so "cid=5" on its own still yields
        // 5.
        String query = start < 0 ? url : url.substring(start + 1);
        int hash = query.indexOf('#');
        // The fragment is dropped: in "list?cid=5&p=2#top", p reads "2", not "2#top".
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // The first pair with exactly this key wins; a pair without '=' never matches.
            if (eq >= 0 && key.equals(pair.substring(0, eq))) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /** The link before its query. */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int start = url.indexOf('?');
        // When there is no query, any fragment stays on the result.
        return start < 0 ? url : url.substring(0, start);
    }

    public static boolean hasParamValue(String url, String key, String value) {
        String found = getParam(url, key);
        // A null value always gives false.
        return found != null && found.equals(value);
    }

    /** A category link's cid: its "cid" parameter, else the link's path before the query. */
    public static String parseCid(String url) {
        String cid = getParam(url, "cid");
        // An empty value such as "cid=" counts as missing.
        return TextUtils.isEmpty(cid) ? getBaseUrl(url) : cid;
    }
}
