/*
 * Runnable that checkAndFetchMvip hands to the thread pool; it only starts MvipManager.fetchMvip
 * with the stored context and callback.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;

final class MvipFetchTask implements Runnable {
    final Context context;
    final MvipCallback callback;

    MvipFetchTask(Context context, MvipCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public void run() {
        MvipManager.fetchMvip(context, callback);
    }
}
