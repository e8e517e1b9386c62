/*
 * Forwards a player's completion callback to the owning view, but only when it comes from the
 * view's current player, so a player that has been replaced or released cannot end the view's
 * playback.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;

class CompletionListener implements OnCompletionListener {
    final BaseTextureView baseView;

    CompletionListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onCompletion(PlayerEngine player) {
        if (player == baseView.player) {
            // mark both the current and the target state as completed
            baseView.playbackState = 5;
            baseView.targetState = 5;
            baseView.onCompletion(player);
        }
    }
}
