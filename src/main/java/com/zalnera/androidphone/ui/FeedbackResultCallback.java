/*
 * Carries the send's result across threads: onResult stores it and posts this object to the UI
 * thread, where run passes it to the form.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.androidphone.ui.feedback.FeedbackCallback;

/** The sender may answer off the UI thread: the result is handed to the form on it. */
class FeedbackResultCallback implements FeedbackCallback, Runnable {
    final FeedbackActivity activity;
    /**
     * The field is volatile because it is written on the sender's thread and read on the UI
     * thread.
     */
    private volatile boolean result;

    FeedbackResultCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        this.result = result;
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        activity.onSent(result);
    }
}
