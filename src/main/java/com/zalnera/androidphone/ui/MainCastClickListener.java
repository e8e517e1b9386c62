/*
 * Each tap builds and shows a new device selection dialog on the main screen, passing null and an
 * empty string as the dialog's other two arguments.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.zalnera.androidphone.ui.detail.dialog.DmcSelectDialog;

/** The cast entry: lists the casting devices found on the network. */
class MainCastClickListener implements View.OnClickListener {
    final MainFragmentActivity activity;

    MainCastClickListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DmcSelectDialog(activity, null, "").show();
    }
}
