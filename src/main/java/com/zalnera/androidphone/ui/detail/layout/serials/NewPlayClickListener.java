/*
 * Picks which episode to play for "play the newest" and passes it to the title's video listener.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

import com.zalnera.androidphone.ui.detail.helper.DetailHelper;

/**
 * "Play the newest" of a variety show: plays its latest full episode (the last one when none is
 * marked as a full episode).
 */
class NewPlayClickListener implements View.OnClickListener {

    final SerialsDramaTitle title;

    NewPlayClickListener(SerialsDramaTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens with no episodes or no listener.
        if (title.dramas == null || title.dramas.isEmpty() || title.videoClickListener == null) {
            return;
        }
        // A negative index means no full episode was found. With 12 episodes and none marked,
        // index 11 plays.
        int index = DetailHelper.findLastFeatureIndex(title.dramas);
        if (index < 0) {
            index = title.dramas.size() - 1;
        }
        title.videoClickListener.onVideoPlay(v, title.dramas.get(index));
    }
}
