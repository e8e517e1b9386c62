/*
 * Ties player events to the festival activity. The playing video is stored as the activity's
 * currentVideo, and its vid goes to the content fragment. Play errors and reloads go to
 * loadDetail, and mode switches go to the activity's orientation helper and layout. Callbacks the
 * page doesn't use are left empty, and back presses are never intercepted.
 */
package com.zalnera.androidphone.ui.musicfestival;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;

/**
 * What the festival page does as the player tells it: the comments follow the episode that
 * plays, a reload or a play error loads the detail again, and the full-screen button switches
 * the layout.
 */
class FestivalPlayerCallback implements VideoPlayerFragment.Callback {
    final FestivalDetailActivity activity;

    FestivalPlayerCallback(FestivalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveChanged(LiveProgram live) {
    }

    @Override
    public void onVideoChanged(Video video) {
        // A null video changes nothing, so the comments stay on the last known video.
        if (video != null) {
            activity.currentVideo = video;
            activity.contentFragment.setFestivalId(video.vid);
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return false;
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayStopped() {
    }

    @Override
    public void onPlayError() {
        // With a network, a play error loads the detail again. Without one, the network error page
        // shows directly.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.loadDetail();
        } else {
            activity.showNetworkError();
        }
    }

    @Override
    public void onDlnaClick() {
    }

    @Override
    public void onReload() {
        activity.loadDetail();
    }

    /** Half screen goes full (landscape) and full goes half (portrait). */
    @Override
    public void onModeSwitch(ControllerMode mode) {
        // Any mode other than full play counts as half, so it switches to full.
        if (activity.orientationHelper.getPlayMode() != PlayMode.MODE_FULLPLAY) {
            activity.orientationHelper.setRequestedMode(PlayMode.MODE_FULLPLAY);
            activity.orientationHelper.setOrientation(0);
        } else {
            activity.orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
            activity.orientationHelper.setOrientation(1);
        }
        // Called only after both the requested mode and the orientation are set, so the layout
        // works from the new mode.
        activity.updateLayout(true);
    }

    @Override
    public void onPositionChanged(long id) {
    }

    @Override
    public void onShareClick(int channelId) {
    }
}
