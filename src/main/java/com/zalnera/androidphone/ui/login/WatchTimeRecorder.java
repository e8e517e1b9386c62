/*
 * One instance per process holds the application context, so no screen is kept alive. Each
 * addition picks its preferences file from the sign-in state at that moment, so time is split by
 * account.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.data.account.AccountPreferences;

/**
 * Adds up how long the account (or the guest, signed out) has watched, in seconds, in all
 * ("total") and per video ("vid_" + id), in the "watch_time_" + username preferences; each
 * addition is written at once.
 */
public class WatchTimeRecorder {
    private static WatchTimeRecorder instance;
    private final Context context;

    private WatchTimeRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first callers can't create two instances; later calls ignore the context
     * passed in.
     */
    public static synchronized WatchTimeRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new WatchTimeRecorder(context);
        }
        return instance;
    }

    /** Nothing is added for no time. */
    public synchronized void addWatchTime(long vid, long seconds) {
        if (seconds <= 0) {
            return;
        }
        // Signed out, the name is empty and the time goes to the file "watch_time_".
        String user = AccountPreferences.getLogin(context) ? AccountPreferences.getUsername(context) : "";
        SharedPreferences prefs = context.getSharedPreferences("watch_time_" + user, Context.MODE_PRIVATE);
        // Example: adding 30 for vid 7 to a file holding total 100 and vid_7 20 writes 130 and 50.
        // Reading and writing happen inside one synchronized call, so concurrent additions in this
        // process aren't lost.
        prefs.edit().putLong("total", prefs.getLong("total", 0) + seconds)
                .putLong("vid_" + vid, prefs.getLong("vid_" + vid, 0) + seconds).commit();
    }
}
