/*
 * Confirm-button listener of the outlink prompt in refreshSport; openOutlink then opens the pay
 * URL only when the competition has one.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail;

import android.content.DialogInterface;

class OpenOutlinkClickListener implements DialogInterface.OnClickListener {
    final SportsLiveDetailFragment fragment;

    OpenOutlinkClickListener(SportsLiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.openOutlink();
    }
}
