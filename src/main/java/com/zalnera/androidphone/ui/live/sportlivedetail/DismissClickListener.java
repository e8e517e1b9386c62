/*
 * Dialog button listener that only dismisses the dialog; refreshSport uses it for the cancel
 * button of the outlink prompt.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SportsLiveDetailFragment fragment;

    DismissClickListener(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
