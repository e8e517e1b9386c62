/*
 * Each loading row gets its own instance, and the rows are told apart by the BallLoadingView each
 * one holds.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * "Load failed, tap to load again" on a loading row of LiveListView: the row shows loading and
 * the list's listener is asked for that side again (the footer row: the bottom).
 */
class LiveListRetryListener implements View.OnClickListener {
    final LiveListView listView;
    final BallLoadingView loadingView;

    LiveListRetryListener(LiveListView listView, BallLoadingView loadingView) {
        this.listView = listView;
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        // The side is chosen by comparing references with footerLoadingView. Any other row counts
        // as the top one.
        boolean footer = loadingView == listView.footerLoadingView;
        // The loading state is shown before the listener is called, so a listener that answers at
        // once can set the final state over it.
        listView.setLoadState(true, false, footer);
        if (listView.loadingListener != null) {
            if (footer) {
                listView.loadingListener.onLoadBottom();
            } else {
                listView.loadingListener.onLoadTop();
            }
        }
    }
}
