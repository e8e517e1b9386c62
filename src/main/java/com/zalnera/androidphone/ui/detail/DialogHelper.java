/*
 * Supplies the activity's site-list dialog by handing back whatever showSerialListDialog builds,
 * without keeping it.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;

/**
 * Opens the list of a virtual channel's sites.
 */
class DialogHelper implements DialogProvider {

    final ChannelDetailActivity activity;

    DialogHelper(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog createDialog() {
        return activity.showSerialListDialog();
    }
}
