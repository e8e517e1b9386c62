/*
 * Splits on '&', then at each pair's first '=', and URL-decodes key and value before storing them.
 */
package com.zalnera.androidphone.ui.category;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLDecoder;

/**
 * Reads a channel list's filter ("key=value&key=value", URL-encoded) into a Bundle of strings.
 */
public class FilterParamHelper {

    public static void parseToBundle(Bundle bundle, String param) {
        if (bundle == null || TextUtils.isEmpty(param)) {
            return;
        }
        for (String pair : param.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or with a leading '=' is skipped; "a=" stores an empty value, and
            // a later duplicate key replaces the earlier one.
            if (eq <= 0) {
                continue;
            }
            bundle.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            // A malformed escape such as "%zz" makes URLDecoder throw, and the text is then kept
            // undecoded.
            return text;
        }
    }
}
