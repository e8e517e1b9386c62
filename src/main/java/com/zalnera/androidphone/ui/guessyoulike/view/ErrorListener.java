package com.zalnera.androidphone.ui.guessyoulike.view;

import android.view.View;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.PlayerEngine;

/**
 * Returns true, meaning handled, unless the view's own onError decides otherwise.
 */
class ErrorListener implements OnErrorListener {
    final BaseTextureView baseView;

    ErrorListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public boolean onError(PlayerEngine player, int what, int extra) {

        boolean result = true;
        // The first -200 error from ZalneRaPlayerImpl while preferNetwork is set switches to a
        // fallback: preferNetwork is cleared so this path runs only once, and sizes are reset.
        if (baseView.preferNetwork && player instanceof ZalneRaPlayerImpl && what == -200) {

            LogUtils.error("~~~ change player ~~~");
            baseView.preferNetwork = false;
            baseView.videoWidth = baseView.videoHeight = 0;
            baseView.reservedFlag = true;
            baseView.reservedInt = baseView.reservedCounter = 0;

            // hide and show again so the surface is recreated with the fallback player
            baseView.setVisibility(View.INVISIBLE);
            baseView.setVisibility(View.VISIBLE);
        } else {
            LogUtils.error("Error: " + what + "," + extra);
            // Errors from stale players and code -38 are swallowed and reported as handled.
            if (player == baseView.player && what != -38) {
                result = baseView.onError(player, what, extra);
            }
        }
        return result;
    }
}
