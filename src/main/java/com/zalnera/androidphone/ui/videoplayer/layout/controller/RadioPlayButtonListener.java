/*
 * Toggles radio playback by the callback's current playing state, then refreshes the controller so
 * the button image and status text follow. Unlike the main play button, no controllable check
 * gates it.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class RadioPlayButtonListener implements View.OnClickListener {
    final RadioControllerView owner;

    RadioPlayButtonListener(RadioControllerView outerinstance) {
        this.owner = outerinstance;
    }

    public void onClick(View view) {
        if (owner.playerCallback.isVideoViewPlaying()) {
            owner.playerCallback.pausePlayback();
        } else {
            owner.playerCallback.resumePlayback();
        }
        owner.refreshState();
    }

}
