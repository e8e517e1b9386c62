/*
 * Builds and shows a new DmcSelectDialog over the settings activity on each tap, with null and
 * empty-string arguments.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.zalnera.androidphone.ui.detail.dialog.DmcSelectDialog;

class ShowDetailDialogListener implements View.OnClickListener {
    final SettingsActivity activity;

    ShowDetailDialogListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DmcSelectDialog(activity, null, "").show();
    }
}
