/*
 * Hides the main screen's vipCoverView directly; the tab change listener also hides it when the
 * user leaves the user tab.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/** A tap on the MVIP cover over the user tab closes it. */
class MainCloseClickListener implements View.OnClickListener {
    final MainFragmentActivity activity;

    MainCloseClickListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vipCoverView.setVisibility(View.GONE);
    }
}
