/*
 * Passes the page list's pull gestures on to the fragment: a pull down calls refreshIfNeeded, and
 * a load-more request is ended at once through stopLoadMore.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import com.zalnera.androidphone.layout.refreshlist.RefreshListener;

/** Pull to refresh reloads the whole competition; the page has no more to load at its end. */
class SportsRefreshListener implements RefreshListener {
    final SportsLiveDetailFragment fragment;

    SportsRefreshListener(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshIfNeeded();
    }

    @Override
    public void onLoadMore() {
        fragment.listView.stopLoadMore();
    }
}
