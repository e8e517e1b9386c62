/*
 * Main-thread receiver for star detail loads that LoadDetailTask posts.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnera.android.data.model.StarDetail;

/**
 * Shows a loaded star detail (or the empty state) on the main thread, unless a newer load was
 * started meanwhile.
 */
class DataHandler extends Handler {

    final StarDetailView view;

    DataHandler(StarDetailView view) {
        // Bound to the main looper, so messages sent from a worker thread are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the number of the load. A mismatch means a newer load has started since, so
        // this answer is dropped.
        if (msg.arg1 != view.requestCount) {
            return;
        }
        view.setStarDetailView((StarDetail) msg.obj);
    }
}
