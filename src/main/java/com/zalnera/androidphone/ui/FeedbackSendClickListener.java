/*
 * A tap on the send button calls the form's send, which checks the text and then starts sending.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.send();
    }
}
