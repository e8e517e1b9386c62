/*
 * Handler bound to the looper of its creating thread. Message 0 opens the video, and message 1,
 * sent when a release thread finishes, clears the view's reference to that thread.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.Handler;
import android.os.Message;

class TextureViewHandler extends Handler {
    final BaseTextureView baseView;

    TextureViewHandler(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            baseView.openVideo();
        } else if (msg.what == 1) {
            baseView.releaser = null;
        }
    }
}
