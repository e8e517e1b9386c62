/*
 * Turns user drags of the small controller's seek bar into seeks on its player view. Changes made
 * in code, and touch start and stop events, are ignored.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SimpleVideoControll controller;

    SeekBarListener(SimpleVideoControll controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
        if (fromUser) {
            if (controller.playerView != null) {
                if (controller.playerView.isInPlaybackState()) {
                    // The duration is divided before multiplying. Example: a duration of 200000
                    // and progress of 250 give 250 * 200 = 50000, and any part of the duration
                    // below 1000 is dropped.
                    int position = (progress * (controller.playerView.getDuration() / 1000));

                    controller.playerView.seekTo(position, fromUser);
                }
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {

    }
}
