package com.zalnera.android.network;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;


/**
 * Where each server host really is. The "server_hosts" preferences map a host named in the code
 * (key: "api.passport.example") to the base that serves it (value: "http://127.0.0.1:8080"); the
 * key "*" maps every host that has no entry of its own. A test or the start command writes them
 * to point the app at this machine; hosts with no entry, and 127.0.0.1, are used as written.
 */
public class ServerHosts {
    public static final String PREFS = "server_hosts";
    public static final String ANY_HOST = "*";

    /**
     * The running application, for the settings of code that is handed no context (static
     * helpers called from any thread); null before the application is made.
     */
    static Context appContext() {
        return ActivityThread.currentApplication();
    }

    /** The url with its scheme and authority replaced by the base set for its host, if any. */
    public static String resolve(String url) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // this machine's own servers (the P2P engine's play addresses) are used as written
        if (TextUtils.isEmpty(host) || "127.0.0.1".equals(host)) {
            return url;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String base = prefs.getString(host, null);
        if (TextUtils.isEmpty(base)) {
            base = prefs.getString(ANY_HOST, null);
        }
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        String authority = uri.getScheme() + "://" + uri.getEncodedAuthority();
        if (!url.startsWith(authority)) {
            return url;
        }
        String rest = url.substring(authority.length());
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + rest;
    }
}
