/*
 * Click handler on the empty view: shows the loading indicator, then calls loadData, which ignores
 * the call while a load is starting.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SportsLiveDetailFragment fragment;

    RetryClickListener(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadData();
    }
}
