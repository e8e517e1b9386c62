package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.AbsListView;

/**
 * As the download list scrolls, the page tab of the first visible episode is marked.
 */
class ShortDramaScrollListener implements AbsListView.OnScrollListener {

    final ShortDramaDownloadView view;

    ShortDramaScrollListener(ShortDramaDownloadView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        view.onFirstVisible(firstVisibleItem);
    }
}
