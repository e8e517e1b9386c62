/*
 * Receives the result BindMailThread posts and handles it on the handler's thread. For either
 * outcome it hides the progress bar and enables the bind button again before acting on the result.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The mail bind's answer: done marks the screen done and tells the user to verify the address;
 * a failure shows the passport's message in the tip.
 */
class BoundMailHandler extends Handler {
    static final int BIND_DONE = 1;
    static final int BIND_FAILED = 2;

    final BoundMailActivity activity;

    BoundMailHandler(BoundMailActivity boundMailActivity) {
        this.activity = boundMailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results arriving after the screen began finishing are dropped, so the views of a closing
        // screen are not touched.
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        this.activity.bindButton.setEnabled(true);
        if (msg.what == BIND_DONE) {
            this.activity.done = true;
            this.activity.showVerifyTipDialog();
        } else if (msg.what == BIND_FAILED) {
            String error = (String) msg.obj;
            // A null or empty message falls back to the stock bind_failed text.
            this.activity.tipsText.setText(TextUtils.isEmpty(error) ? this.activity.getString(R.string.bind_failed) : error);
            this.activity.tipsText.setVisibility(View.VISIBLE);
        }
    }
}
