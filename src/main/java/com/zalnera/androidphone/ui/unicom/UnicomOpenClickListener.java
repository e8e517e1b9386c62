/*
 * Starts UnicomActivity from the held activity when the dialog button is clicked. It does not look
 * at which button was clicked or at the dialog.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** Opens the Unicom page from a dialog. */
class UnicomOpenClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    UnicomOpenClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, UnicomActivity.class));
    }
}
