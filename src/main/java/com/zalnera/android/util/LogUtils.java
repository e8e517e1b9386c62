/*
 * Sends messages at every level to android.util.Log under the fixed tag "zalnera", so one logcat
 * filter on that tag shows them all.
 */
package com.zalnera.android.util;

import android.util.Log;

/**
 * The app's log: every level goes through android.util.Log under one tag.
 */
public class LogUtils {
    private static final String TAG = "zalnera";

    public static void verbose(String msg) {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
