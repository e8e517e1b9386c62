/*
 * Forwards the player's three callbacks to LiveDetailActivity. Replay goes to the sport fragment,
 * a mode change goes to the orientation sensor and the layout, and back goes to the activity's own
 * back handling.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;

/**
 * The sports page's handling of the player's buttons: "again" plays the match's state again
 * (live stream or first clip), the mode button switches full and half screen only while the
 * player is not covered, back is the screen's back.
 */
class PlayListener implements VideoPlayerFragment.PlayerListener {
    final LiveDetailActivity activity;

    PlayListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void replay() {
        if (activity.sportFragment != null) {
            activity.sportFragment.refreshCurrentState();
        }
    }

    @Override
    public void switchMode(ControllerMode mode) {
        // Mode changes are dropped when there is no sport fragment or it reports nothing playable,
        // so the screen keeps its current layout.
        if (activity.sportFragment == null || !activity.sportFragment.isPlayable(null)) {
            return;
        }
        activity.orientationSensor.setRequestedMode(mode == ControllerMode.FULL ? PlayMode.MODE_FULLPLAY
                : PlayMode.MODE_HALFPLAY);
        // Full screen maps to orientation 0 and half screen to 1. Both the requested mode and the
        // orientation are set before updateLayout(true) redraws the screen for them.
        activity.orientationSensor.setOrientation(mode == ControllerMode.FULL ? 0 : 1);
        activity.updateLayout(true);
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
