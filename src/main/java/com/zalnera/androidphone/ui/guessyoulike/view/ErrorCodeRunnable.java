/*
 * Runnable posted to the recommend view that parses the stored error code string and shows the
 * matching overlay, but only if the view is still marked playing when it runs.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.network.ParseUtil;

class ErrorCodeRunnable implements Runnable {
    final PlayerStateListener owner;
    final String errorCode;

    ErrorCodeRunnable(PlayerStateListener owner, String errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (owner.playView.playing) {
            owner.playView.showOverlay(ParseUtil.parseInt(errorCode));
        }
    }
}
