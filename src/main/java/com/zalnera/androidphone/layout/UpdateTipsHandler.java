/*
 * Handler whose only message, MSG_HIDE, calls UpdateTipsView.hide. Other message codes are
 * ignored.
 */
package com.zalnera.androidphone.layout;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UpdateTipsView's handler: message 1 hides the tips.
 */
class UpdateTipsHandler extends Handler {
    final UpdateTipsView tipsView;

    UpdateTipsHandler(UpdateTipsView tipsView) {
        // Bound to the main looper, so hide runs on the UI thread even when the message is sent
        // from another thread.
        super(Looper.getMainLooper());
        this.tipsView = tipsView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UpdateTipsView.MSG_HIDE) {
            tipsView.hide();
        }
    }
}
