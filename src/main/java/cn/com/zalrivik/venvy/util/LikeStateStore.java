/*
 * Wraps SharedPreferences. String values go to the default file, while booleans and longs go to a
 * file named by the caller, such as a card's page key. Every write uses apply, so it returns
 * before the data reaches disk.
 */
package cn.com.zalrivik.venvy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small saved state of the overlay (likes, click times, tag status, server time) in shared
 * preferences: one preferences file per group name, or the SDK's own file where no group is
 * given.
 */
public final class LikeStateStore {
    /**
     * This name still passes through prefs, so the file actually opened is "venvy_venvy_iva_sdk".
     */
    static final String DEFAULT_FILE = "venvy_iva_sdk";

    private LikeStateStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        // The prefix gives every SDK file a name distinct from an unprefixed file of the same
        // group name.
        return context.getSharedPreferences("venvy_" + file, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }

    /** The string saved under key, or null. */
    public static String get(Context context, String key) {
        return prefs(context, DEFAULT_FILE).getString(key, null);
    }

    public static void put(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // An unknown key reads as false, the same as a like that was never saved.
        return prefs(context, file).getBoolean(key, false);
    }

    /** The time saved under key, 0 when none. */
    public static long getLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, 0L);
    }

    /** Forgets everything saved in the group. */
    public static void clear(Context context, String file) {
        // Only the named group is cleared; the default file and the other groups keep their
        // values.
        prefs(context, file).edit().clear().apply();
    }
}
