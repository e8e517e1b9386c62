/*
 * Passes the dialog's cancel event on to SimpleDialogActivity.onCancel, so closing the dialog
 * without pressing a button ends the activity the same way the cancel button does.
 */
package com.zalnera.androidphone.layout;

import android.content.DialogInterface;

/**
 * Closing SimpleDialogActivity's dialog (back key, touch outside) counts as cancel.
 */
class DialogCancelFinishListener implements DialogInterface.OnCancelListener {
    final SimpleDialogActivity activity;

    DialogCancelFinishListener(SimpleDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onCancel();
    }
}
