/*
 * Turns episode callbacks into activity calls, keeping the episode fragment's highlight in step
 * with what plays.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;

import com.zalnera.android.data.model.Video;

/**
 * Episode choices from the detail page: a tapped episode becomes the current one and plays; the
 * page's own start plays its current episode as autoplay; coming back to the page selects what
 * the player plays.
 */
class VideoClickHandler implements VideoClickListener {

    final ChannelDetailActivity activity;

    VideoClickHandler(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // Each link from fragment to playing video is checked, so with nothing playing the
        // selection stays as it is.
        if (activity.serialFragment != null && activity.playerFragment != null
                && activity.playerFragment.getPlayItem() != null
                && activity.playerFragment.getPlayItem().video != null) {
            activity.serialFragment.selectVideo(activity.playerFragment.getPlayItem().video);
        }
    }

    @Override
    public void onVideoPlay(View view, Video video) {
        if (activity.serialFragment != null) {
            // The highlight moves before playback; with no episode fragment the video still plays.
            activity.serialFragment.selectVideo(video);
        }
        activity.playVideo(video, view, false);
    }

    @Override
    public void onVideoClick(Video video) {
        // Unlike onVideoPlay, no view is passed and the last flag is true, and the highlight is
        // left alone.
        activity.playVideo(video, null, true);
    }
}
