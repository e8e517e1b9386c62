/*
 * Ties scrolling to the page tabs through onFirstVisible.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.AbsListView;

/**
 * As an episode grid or list scrolls, the page tab of the first visible episode is marked.
 */
class DramaScrollListener implements AbsListView.OnScrollListener {

    final BaseSerialsDetailView view;

    DramaScrollListener(BaseSerialsDetailView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This runs on every scroll step. markPage only repaints when the page changes.
        view.onFirstVisible(firstVisibleItem);
    }
}
