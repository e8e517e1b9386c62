/*
 * Forwards an engine's prepared event to the BaseTextureView that created this listener, whose
 * onPrepared ignores any engine other than its current player.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.PlayerEngine;

class TextureViewPreparedListener implements OnPreparedListener {

    final BaseTextureView owner;

    TextureViewPreparedListener(BaseTextureView view) {
        this.owner = view;
    }

    @Override
    public void onPrepared(PlayerEngine mp) {
        owner.onPrepared(mp);
    }
}
