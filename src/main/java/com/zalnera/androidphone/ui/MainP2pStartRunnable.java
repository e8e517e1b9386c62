/*
 * Starts the P2P engine with the application context and only logs whether it started; a failure
 * changes nothing else.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.LogUtils;

/** Starts the P2P engine ahead of the first play, off the UI thread. */
class MainP2pStartRunnable implements Runnable {
    final MainFragmentActivity activity;

    MainP2pStartRunnable(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean started = Helpers.startP2PEngine(activity.getApplicationContext());
        LogUtils.info("p2p engine started at launch: " + started);
    }
}
