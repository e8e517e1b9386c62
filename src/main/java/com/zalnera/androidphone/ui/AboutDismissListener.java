/*
 * When the about screen's dialog is dismissed, sets the activity's checking flag to true. It then
 * calls start() on the activity's updateConfig, but only if that field is non-null.
 */
package com.zalnera.androidphone.ui;

import android.content.DialogInterface;

import com.zalnera.android.util.LogUtils;

class AboutDismissListener implements DialogInterface.OnDismissListener {
    final AboutUsActivity activity;

    AboutDismissListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.error("Sam: onDIssmiss");
        activity.checking = true;
        if (activity.updateConfig != null) {
            activity.updateConfig.start();
        }
    }
}
