/*
 * Wraps the app's private settings file with typed getters and setters for each key. Every call
 * fetches the store by name from the Context. Android returns the same SharedPreferences instance
 * for one name within a process, so all classes see each other's writes at once. Writes use apply,
 * which updates memory immediately and saves to disk in the background.
 */
package com.zalnera.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in the app's "settings" SharedPreferences. The player, danmu and
 * settings classes of this package and its neighbours read and write the same keys here.
 */
public class SettingsPreferences {
    public static final String NAME = "settings";

    public static final String ROTATE_LOCKED = "rotate_locked";
    public static final String SKIP_HEAD_TAIL = "skip_head_tail";
    public static final String PLAY_QUALITY = "play_quality";
    public static final String DOWNLOAD_QUALITY = "download_quality";
    public static final String CODEC_MODE = "codec_mode";
    public static final String PUSH_ENABLED = "push_enabled";
    public static final String MESSAGE_NOTIFY = "message_notify";
    public static final String DOWNLOADED_NOTIFY = "downloaded_notify";
    public static final String VR_PPTV_PLAY = "vr_pptv_play";
    public static final String VR_FULL_SCREEN = "vr_full_screen";

    public static SharedPreferences get(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Package-private, so PlayerSettings in this package can use it and other packages cannot.
     */
    static boolean getBoolean(Context context, String key, boolean def) {
        return get(context).getBoolean(key, def);
    }

    static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isRotateLocked(Context context) {
        // Unset means unlocked. setAutoRotate in PlayerPreferences stores the inverse of its
        // argument here.
        return getBoolean(context, ROTATE_LOCKED, false);
    }

    public static boolean isSkipEnabled(Context context) {
        // Defaults to true, so skipping openings and endings is on until the user turns it off.
        return getBoolean(context, SKIP_HEAD_TAIL, true);
    }

    /** 1 = hd, 2 = ld, 3 = sd, 4 = bd. */
    public static int getPlayQuality(Context context) {
        // Unset gives 1, which is hd.
        return get(context).getInt(PLAY_QUALITY, 1);
    }

    public static void setPlayQuality(Context context, int quality) {
        get(context).edit().putInt(PLAY_QUALITY, quality).apply();
    }

    public static int getDownloadQuality(Context context) {
        // Unset gives 1, the same default as play quality.
        return get(context).getInt(DOWNLOAD_QUALITY, 1);
    }

    public static void setDownloadQuality(Context context, int quality) {
        get(context).edit().putInt(DOWNLOAD_QUALITY, quality).apply();
    }

    /** 0 = default player, 1 = software decoding, 2 = hardware decoding. */
    public static int getCodecMode(Context context) {
        return get(context).getInt(CODEC_MODE, 0);
    }

    /**
     * The argument order is mode before context, unlike the other setters.
     */
    public static void setCodecMode(int mode, Context context) {
        get(context).edit().putInt(CODEC_MODE, mode).apply();
    }

    public static boolean isPushEnabled(Context context) {
        // Push and both notification switches default to on.
        return getBoolean(context, PUSH_ENABLED, true);
    }

    public static void setPushEnabled(Context context, boolean enabled) {
        putBoolean(context, PUSH_ENABLED, enabled);
    }

    public static boolean isMessageNotifyEnabled(Context context) {
        return getBoolean(context, MESSAGE_NOTIFY, true);
    }

    public static void setMessageNotifyEnabled(Context context, boolean enabled) {
        putBoolean(context, MESSAGE_NOTIFY, enabled);
    }

    public static boolean isDownloadedNotifyEnabled(Context context) {
        return getBoolean(context, DOWNLOADED_NOTIFY, true);
    }

    public static void setDownloadedNotifyEnabled(Context context, boolean enabled) {
        putBoolean(context, DOWNLOADED_NOTIFY, enabled);
    }

    public static boolean isVrPptvPlayEnabled(Context context) {
        // Both VR switches default to off and have no setters here.
        return getBoolean(context, VR_PPTV_PLAY, false);
    }

    public static boolean isVrFullScreenEnabled(Context context) {
        return getBoolean(context, VR_FULL_SCREEN, false);
    }
}
