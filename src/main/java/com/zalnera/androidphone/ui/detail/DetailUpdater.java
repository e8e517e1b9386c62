/*
 * Marks the detail activity's data as ready when the list redraws and hides its loading view,
 * sharing both flags with the activity.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

/**
 * Called each time the page's list is redrawn: the page has data, so the loading view goes
 * unless an episode set is still being fetched.
 */
class DetailUpdater implements DetailUpdatable {

    final ChannelDetailActivity activity;

    DetailUpdater(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update() {
        // dataReady is set even while an episode set is loading, so only the view waits.
        activity.dataReady = true;
        if (!activity.serialChanging) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
