/*
 * A self-rescheduling loop: each message 0 shows one preview message and posts another after
 * INTERVAL, so it runs until message 0 is removed from the queue. Other what values are ignored.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.os.Handler;
import android.os.Message;

/** Message 0 shows the preview's next message, and ticks again after five seconds. */
class TickHandler extends Handler {
    static final long INTERVAL = 5000;
    final MessagePreviewer previewer;

    TickHandler(MessagePreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            previewer.showNextMessage();
            sendEmptyMessageDelayed(0, INTERVAL);
        }
    }
}
