/*
 * Reads the SIM's id and records it in the set of SIMs seen. When the id is new, it posts message
 * 39318 with checkUrl to the main screen's handler.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.settings.app.DataSettings;

import java.util.HashSet;
import java.util.Set;

/**
 * The coins activity for new equipment: the dialog is offered only to a SIM that the app has not
 * seen before (the SIMs seen are kept in the "send_coins" preferences). Without a readable SIM
 * nothing is offered.
 */
class MainSendqCoinsRunnable implements Runnable {
    static final String PREFS = "send_coins";
    static final String KEY_SIMS = "sims";

    final MainFragmentActivity activity;
    final Context context;
    final String checkUrl;

    MainSendqCoinsRunnable(MainFragmentActivity activity, Context context, String checkUrl) {
        this.activity = activity;
        this.context = context;
        this.checkUrl = checkUrl;
    }

    @Override
    public void run() {
        String sim = DataSettings.getImsi(context);
        if (TextUtils.isEmpty(sim)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A copy is taken because the set that SharedPreferences returns must not be changed in
        // place.
        Set<String> seen = new HashSet<String>(prefs.getStringSet(KEY_SIMS, new HashSet<String>()));
        // add returns false for a SIM that is already in the set, so a second run with the same
        // SIM offers nothing.
        if (!seen.add(sim)) {
            return;
        }
        // commit writes synchronously, so the SIM is recorded before the dialog is requested.
        prefs.edit().putStringSet(KEY_SIMS, seen).commit();
        activity.handler.sendMessage(activity.handler.obtainMessage(39318, checkUrl));
    }
}
