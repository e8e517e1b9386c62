/*
 * Holds the dialog it belongs to and dismisses it on any click of the attached view.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel in a message dialog: closes it.
 */
class CancelClickListener implements View.OnClickListener {

    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
