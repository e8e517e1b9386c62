/*
 * The fetch's success flag is not checked: both outcomes call bindListeners on the UI thread,
 * unless the screen is already closing.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.ui.history.FavoriteFetcher;

/**
 * The server's favourites have been fetched (or the fetch failed): the list is read again from
 * the local store on the UI thread and the loading state ends.
 */
class MyFavoriteHistoryListener implements FavoriteFetcher.FetchListener, Runnable {
    final MyFavoriteActivity activity;

    MyFavoriteHistoryListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchFinished(boolean success) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(this);
        }
    }

    @Override
    public void run() {
        activity.bindListeners();
    }
}
