/*
 * Callback for the start dialog: confirm adds nothing beyond the dialog closing itself, and
 * more-info opens the MVIP detail page.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;

final class MvipDetailCallback implements MvipDialogCallback {
    final Context context;

    MvipDetailCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onMoreInfo() {
        MvipManager.openMvipDetail(context);
    }
}
