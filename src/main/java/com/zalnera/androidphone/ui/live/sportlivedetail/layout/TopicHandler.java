/*
 * Handler created on the constructing thread's looper for a topic view. Its handleMessage ignores
 * every message.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.os.Handler;
import android.os.Message;

class TopicHandler extends Handler {
    final LiveTopicView topicView;

    TopicHandler(LiveTopicView view) {
        topicView = view;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
