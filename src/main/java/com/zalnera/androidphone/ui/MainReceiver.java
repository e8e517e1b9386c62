/*
 * Each broadcast received refreshes the main screen's cast entry through updateDlnaVisibility.
 */
package com.zalnera.androidphone.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The cast controller's break action: the casting ended, so the cast entry follows the devices
 * still known.
 */
class MainReceiver extends BroadcastReceiver {
    final MainFragmentActivity activity;

    MainReceiver(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can still arrive while the screen is closing, and is then ignored.
        if (!activity.isFinishing()) {
            activity.updateDlnaVisibility();
        }
    }
}
