/*
 * Relays buffering percentage updates from the player engine to the view's buffering listener, if
 * one is set. Unlike the completion and info relays, it does not check that the player is the
 * view's current one.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.player.OnBufferingUpdateListener;
import com.zalnera.player.PlayerEngine;

class InfoListener implements OnBufferingUpdateListener {
    final BaseTextureView baseView;

    InfoListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onBufferingUpdate(PlayerEngine player, int percent) {
        if (baseView.bufferingUpdateListener != null) {
            baseView.bufferingUpdateListener.onBufferingUpdate(player, percent);
        }
    }
}
