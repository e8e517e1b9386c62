/*
 * Closes the given dialog and opens the login screen for a result when its button is tapped.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.login.LoginActivity;

class LoginOpenClickListener implements
        View.OnClickListener {

    final Dialog dialog;

    final DramaSerialsDownloadView downloadView;

    LoginOpenClickListener(DramaSerialsDownloadView dramaSerialsDownloadView, Dialog dlg) {
        this.downloadView = dramaSerialsDownloadView;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(downloadView.getContext(), LoginActivity.class);
        // The view's context must be an Activity for this cast to work, and the result comes back
        // under request code 10013.
        intent.putExtra("FAST_PREF", true);
        ((Activity) downloadView.getContext()).startActivityForResult(intent, 10013);
    }
}
