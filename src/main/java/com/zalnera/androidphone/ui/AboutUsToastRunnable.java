/*
 * When run, shows msg as a short toast on the activity; being a Runnable, it can be posted to the
 * thread that must show it.
 */
package com.zalnera.androidphone.ui;

import android.widget.Toast;

class AboutUsToastRunnable implements Runnable {
    final AboutUsActivity activity;
    final String msg;

    AboutUsToastRunnable(AboutUsActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
