/*
 * Runs on its own thread while the app exits. It trims the MP4 play cache through AppHelper, which
 * may take time, then posts back to the UI thread to close the helper's exit dialog.
 */
package com.zalnera.androidphone.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The last steps of leaving the app, off the UI thread: the play cache is trimmed, and the exit
 * dialog is closed on the UI thread.
 */
class ExitCleanupThread extends Thread {
    final AppHelper helper;
    final Activity activity;

    ExitCleanupThread(AppHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The application context is passed, so the trim does not depend on the activity.
        Context context = activity.getApplicationContext();
        AppHelper.trimMp4Cache(context);
        activity.runOnUiThread(new ExitDialogDismissRunnable(helper));
    }

    static final class ExitDialogDismissRunnable implements Runnable {
        final AppHelper helper;

        ExitDialogDismissRunnable(AppHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            // Dismissed only if the dialog exists and is still showing, so one already closed is
            // left alone.
            if (helper.exitDialog != null && helper.exitDialog.isShowing()) {
                helper.exitDialog.dismiss();
            }
        }
    }
}
