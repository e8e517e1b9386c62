/*
 * Defers work to the activity's handler: running this only posts one empty message, and the
 * handler does the work when it takes that message.
 */
package com.zalnera.androidphone.ui.detail;

/**
 * Runs once the new episode fragment has been laid out: message 10016 restores a recorded error
 * on the player or starts autoplay.
 */
class DelayedRefresh implements Runnable {

    final ChannelDetailActivity activity;

    DelayedRefresh(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(10016);
    }
}
