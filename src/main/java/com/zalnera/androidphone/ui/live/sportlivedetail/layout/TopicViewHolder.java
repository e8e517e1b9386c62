/*
 * Caches the image and text views of one topic item. The topic view reference is stored but not
 * read here.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class TopicViewHolder {
    AsyncImageView image;
    TextView text;
    final LiveTopicView topicView;

    TopicViewHolder(LiveTopicView view) {
        topicView = view;
    }
}
