/*
 * Separates single from double taps with a 200 ms delayed message 1. A paused player resumes at
 * once. A tap while message 1 is still queued pauses a playing player. Any other tap queues
 * message 1.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final RecommendPlayView playView;

    PlayClickListener(RecommendPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        if (playView.playerView.isPaused()) {
            playView.playerView.startPlayback();
        } else if (playView.uiHandler.hasMessages(1)) {
            if (playView.playerView.isPlaying()) {
                playView.playerView.pausePlayback();
            }
        } else {
            // When this message fires after 200 ms, PlayControlHandler toggles the seek controls.
            playView.uiHandler.sendEmptyMessageDelayed(1, 200L);
        }
    }
}
