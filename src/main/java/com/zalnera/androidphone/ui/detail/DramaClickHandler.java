/*
 * Routes trailer and extra choices to the activity's episode fragment and single-video player.
 * Both choice callbacks only redraw the fragment.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;

/**
 * Trailer and extra choices from the episode views: a chosen trailer plays on its own, and any
 * change of choice redraws the page so the episode highlight follows it.
 */
class DramaClickHandler implements DramaClickListener {

    final ChannelDetailActivity activity;

    DramaClickHandler(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrailerSelected(int index) {
        // With no episode fragment a choice changes nothing on screen; the index itself is never
        // read.
        if (activity.serialFragment != null) {
            activity.serialFragment.refreshAdapter();
        }
    }

    @Override
    public void onExtraSelected(int index) {
        if (activity.serialFragment != null) {
            activity.serialFragment.refreshAdapter();
        }
    }

    @Override
    public void onTrailerPlay(Video video, int index, int type) {
        activity.playSingleVideo(video);
    }
}
