/*
 * Dialog button handler that ignores which button was pressed and reports the view's current
 * player as completed to the view's completion listener, if one is set.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final BaseTextureView baseView;

    DialogConfirmListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (baseView.completionListener != null)
            baseView.completionListener.onCompletion(baseView.player);
    }
}
