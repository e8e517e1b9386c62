/*
 * Passes every click straight to the activity's loadDetail, whatever view was clicked.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.view.View;

/**
 * A tap on the error page loads the detail again.
 */
class FestivalDetailClickListener implements View.OnClickListener {
    final FestivalDetailActivity activity;

    FestivalDetailClickListener(FestivalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDetail();
    }
}
