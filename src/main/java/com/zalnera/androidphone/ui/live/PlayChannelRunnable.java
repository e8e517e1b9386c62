/*
 * Runs later as a posted task and plays the screen's channel in the player fragment. It does
 * nothing if the activity is finishing or has no player fragment yet.
 */
package com.zalnera.androidphone.ui.live;

/** Plays the live channel the screen was opened for, once the player fragment has its views. */
class PlayChannelRunnable implements Runnable {
    final LiveDetailActivity activity;

    PlayChannelRunnable(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.playerFragment != null) {
            // A link gives no cid: its channel is the live's own id.
            activity.playerFragment.playChannel(activity.contentId != null ? activity.contentId : String.valueOf(activity.video.getId()));
        }
    }
}
