/*
 * Runnable that performs one star detail fetch for StarDetailView.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.os.Message;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.StarDetail;

/**
 * Loads a star's detail off the main thread; the handler gets it (or null) with the number of the
 * load, so that the answer of an older load is dropped.
 */
class LoadDetailTask implements Runnable {

    final StarDetailView view;
    final int request;
    final String starId;

    LoadDetailTask(StarDetailView view) {
        this.view = view;
        // The count and star id are copied at construction. A later load therefore changes neither
        // this task's star nor the number its answer is checked against.
        this.request = view.requestCount;
        this.starId = view.starId;
    }

    @Override
    public void run() {
        // The fetch blocks, so this must run off the main thread. Whatever it returns, null
        // included, is sent on with this task's number.
        StarDetail detail = DataService.get(view.context).getStarDetailInfoById(starId, 0);
        Message msg = view.dataHandler.obtainMessage(0, request, 0, detail);
        view.dataHandler.sendMessage(msg);
    }
}
