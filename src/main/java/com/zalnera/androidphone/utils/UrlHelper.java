/*
 * Tidies a link before it is shared.
 */
package com.zalnera.androidphone.utils;

import android.text.TextUtils;

/**
 * Normalises links before they are shared: trims them and gives a link without a scheme "http://".
 */
public class UrlHelper {

    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (!trimmed.contains("://")) {
            trimmed = "http://" + trimmed;
        }
        return trimmed;
    }
}
