/*
 * Any click on the attached view calls the activity's retryLoad; the clicked view is ignored.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

/**
 * A tap on the "no detail" view loads the detail again.
 */
class NoDetailClickListener implements View.OnClickListener {

    final ChannelDetailActivity activity;

    NoDetailClickListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryLoad();
    }
}
