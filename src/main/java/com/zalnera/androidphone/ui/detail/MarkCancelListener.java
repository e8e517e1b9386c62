/*
 * Dismisses the activity's shared rating dialog on cancel, doing nothing if it was never built or
 * is already hidden.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

/**
 * Closes the rating dialog without rating.
 */
class MarkCancelListener implements View.OnClickListener {

    final ChannelDetailActivity activity;

    MarkCancelListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.markDialog != null && activity.markDialog.isShowing()) {
            activity.markDialog.dismiss();
        }
    }
}
