/*
 * Handles the recommend view's UI messages. Message 0 refreshes the progress display and requeues
 * itself every second while the player is in a playback state. Message 1 toggles the seek
 * controls.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.Handler;
import android.os.Message;

class PlayControlHandler extends Handler {
    final RecommendPlayView playView;

    PlayControlHandler(RecommendPlayView playView) {
    	this.playView = playView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (playView.playerView.isInPlaybackState()) {
                // The loop stops on its own once the player leaves its playback state, because the
                // message is then not requeued.
                playView.uiHandler.sendEmptyMessageDelayed(0, 1000);
                playView.controller.updateProgress();
            }
        } else if (msg.what == 1) {
            if (playView.playerView.isInPlaybackState()) {
                // The controls are hidden only when they are visible and the player is not paused,
                // so a paused player always shows them.
                if (playView.controller.isSeekVisible() && !playView.playerView.isPaused()) {
                    playView.controller.setSeekVisible(false);
                } else {
                    playView.controller.setSeekVisible(true);
                }
            }
        }
    }
}
