/*
 * Passes info events to the view only when they come from the view's current player. Events from
 * any other player skip the view and are reported as handled by returning true.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.player.OnInfoListener;
import com.zalnera.player.PlayerEngine;

class InfoFilterListener implements OnInfoListener {
    final BaseTextureView baseView;

    InfoFilterListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public boolean onInfo(PlayerEngine player, int what, int extra) {
        boolean result = true;
        if (player == baseView.player) {
            result = baseView.onInfo(player, what, extra);

        }
        return result;
    }
}
