/*
 * Holds a result row's circular progress and label. It is stored as that row's tag so
 * TopicRefreshClickListener can find and animate it.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.TextView;

class TopicProgressViewHolder {
    CircleProgress progress;
    TextView text;
    final LiveTopicView topicView;

    TopicProgressViewHolder(LiveTopicView view) {
        topicView = view;
    }
}
