/*
 * Adapts RefreshCallback to the fragment, so the vote mask set up in bindBeforeData can trigger
 * loadData.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

class FragmentRefreshCallback implements RefreshCallback {
    final SportsLiveDetailFragment fragment;

    FragmentRefreshCallback(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        fragment.loadData();
    }
}
