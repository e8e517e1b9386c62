/*
 * More-info button handler: forwards to the callback's onMoreInfo when a callback exists, and
 * dismisses the dialog in every case.
 */
package com.zalnera.androidphone.ui.mvip;

import android.view.View;

class MvipDialogMoreInfoListener implements View.OnClickListener {
    final MvipDialog dialog;

    MvipDialogMoreInfoListener(MvipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog.callback != null) {
            dialog.callback.onMoreInfo();
        }
        dialog.dismiss();
    }
}
