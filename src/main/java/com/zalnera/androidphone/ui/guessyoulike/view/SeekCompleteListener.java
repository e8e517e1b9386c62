/*
 * Logs each seek completion and forwards it to the view, without the current-player check that the
 * completion and info relays apply.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.PlayerEngine;

class SeekCompleteListener implements OnSeekCompleteListener {
    final BaseTextureView baseView;

    SeekCompleteListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onSeekComplete(PlayerEngine player) {
        LogUtils.info("onSeekComplete");
        baseView.onSeekComplete(player);
    }
}
