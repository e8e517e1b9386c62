/*
 * Dialog listener that, on confirm, opens the phone-binding screen for a result with request code
 * 514 from the given activity; cancel does nothing.
 */
package com.zalnera.androidphone.ui.mvip;

import android.app.Activity;
import android.content.Intent;

import com.zalnera.androidphone.layout.SimpleDialog;
import com.zalnera.androidphone.ui.login.BoundPhoneActivity;

final class BoundPhoneDialogListener implements SimpleDialog.OnCustomDialogListener {

    final Activity activity;

    BoundPhoneDialogListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {

        Intent intent = new Intent(activity, BoundPhoneActivity.class);
        activity.startActivityForResult(intent, 514);
    }

    @Override
    public void onCancel() {

    }
}
