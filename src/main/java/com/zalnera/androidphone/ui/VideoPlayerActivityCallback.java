/*
 * Connects a VideoPlayerFragment to VideoPlayerFragmentActivity. Most events are ignored; the few
 * that matter act on the activity's playerFragment field, which onCreate sets before it registers
 * this callback.
 */
package com.zalnera.androidphone.ui;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.dialog.DmcSelectDialog;

/**
 * The full-screen player's host side: it has no half screen, so leaving full screen closes it;
 * casting lists the devices found; a reload plays the intent's item again.
 */
class VideoPlayerActivityCallback implements VideoPlayerFragment.Callback {
    final VideoPlayerFragmentActivity activity;

    VideoPlayerActivityCallback(VideoPlayerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLiveChanged(LiveProgram live) {
    }

    @Override
    public void onVideoChanged(Video video) {
    }

    @Override
    public boolean isBackIntercepted() {
        // This host never asks to take the back key.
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
    }

    @Override
    public void onDlnaClick() {
        new DmcSelectDialog(activity, null, "").show();
    }

    @Override
    public void onReload() {
        // Rebuilds the item from the unchanged launch intent with playItemOf, so a reload replays
        // the same source the activity opened with.
        activity.playerFragment.setPlayItem(VideoPlayerFragmentActivity.playItemOf(activity.getIntent()));
        activity.playerFragment.startPlay();
    }

    @Override
    public void onModeSwitch(ControllerMode mode) {
        // Any mode other than FULL closes the activity, because it has no other layout to fall
        // back to.
        if (mode != ControllerMode.FULL) {
            activity.finish();
        }
    }

    @Override
    public void onPositionChanged(long id) {
    }

    @Override
    public void onShareClick(int channelId) {
    }
}
