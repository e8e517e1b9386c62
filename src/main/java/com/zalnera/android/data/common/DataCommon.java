/*
 * Reads the server hosts from the data_common preferences on every call, falling back to fixed
 * defaults, and builds the CMS module query from the host and the current platform. Device ids
 * come from the telephony service, with a database-held id as fallback. The only shared state is
 * the mutable static platform, which every later URL picks up.
 */
package com.zalnera.android.data.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.util.LogUtils;

/**
 * The client's platform, device id and the server hosts that requests are built on. Hosts come
 * from the "data_common" preferences (keys {@link #KEY_EPG_HOST}, {@link #KEY_CMS_HOST}), so a
 * test or the start command points them at this machine; unset, the placeholder hosts apply (which
 * the network layer's ServerHosts may map in turn).
 */
public class DataCommon {
    public static final String PREFS = "data_common";
    public static final String KEY_EPG_HOST = "epg_host";
    public static final String KEY_CMS_HOST = "cms_host";

    public static final String DEFAULT_EPG_HOST = "epg.api.video.example";
    public static final String DEFAULT_CMS_HOST = "cms.api.video.example";

    /** Whether the app must ask before it goes on the network; analytics and push wait for it. */
    public static final boolean IS_ENABLE_NET_WARNING = false;

    /** The host-jump query's base, ending where its parameters start (ServerHosts maps its host). */
    public static final String JUMP_HOST = "http://jump.video.example/jump?";

    /**
     * Public and mutable: assigning another Platform changes the platform value of every CMS URL
     * built afterwards.
     */
    public static Platform platform = Platform.ANDROID_PHONE;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An empty stored value counts as unset, so storing "" under a key restores the default host.
     */
    private static String host(Context context, String key, String def) {
        String host = prefs(context).getString(key, null);
        return TextUtils.isEmpty(host) ? def : host;
    }

    /** The EPG server's host (with a port where one is set). */
    public static String getDomainEPG(Context context) {
        return host(context, KEY_EPG_HOST, DEFAULT_EPG_HOST);
    }

    public static String getDomainEPGHost(Context context) {
        return getDomainEPG(context);
    }

    /** The CMS module query, to which callers append "&channel=...&location=...". */
    public static String getCMSModuleUrl(Context context) {
        // With no cms_host set on a phone, this ends in
        // "/api/modules?format=json&platform=android3", the value that Platform.toString gives.
        return "http://" + host(context, KEY_CMS_HOST, DEFAULT_CMS_HOST) + "/api/modules?format=json&platform="
                + platform;
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /**
     * The phone's IMEI where Android gives it; otherwise the install's id when uuidFallback is
     * set, or "" when it is not.
     */
    public static String getDeviceId(Context context, boolean uuidFallback) {
        String id = null;
        // Reading the IMEI may throw, for example a SecurityException without the phone
        // permission; that is logged and treated as no id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtils.debug("device id not readable: " + e);
        }
        // Both null and "" fall through to the fallback; with uuidFallback false the result is "",
        // never null.
        if (TextUtils.isEmpty(id)) {
            id = uuidFallback ? UUIDDatabaseHelper.getInstance(context).getUUID() : "";
        }
        return id;
    }
}
