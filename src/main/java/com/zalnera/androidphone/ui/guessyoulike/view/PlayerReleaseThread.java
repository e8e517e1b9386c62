/*
 * Releases a player engine off the calling thread. It then sends message 1 to the view's handler,
 * which clears the view's releaser reference, whether or not the release threw. Any Exception is
 * logged and not rethrown.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.util.LogUtils;
import com.zalnera.player.PlayerEngine;

class PlayerReleaseThread extends Thread {
    final BaseTextureView baseView;
    private PlayerEngine player;

    public PlayerReleaseThread(BaseTextureView baseView, PlayerEngine player) {
        super();
        this.baseView = baseView;
        this.player = player;
    }

    @Override
    public void run() {
        try {
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    LogUtils.error("err" + e);
                }
                // Dropping the reference means a second run would not release the same engine
                // again.
                player = null;
            }
        } catch (Exception e) {
            LogUtils.error("err" + e);
        } finally {
            // Because this is in finally, the releaser reference is cleared even when release
            // fails.
            baseView.handler.sendEmptyMessage(1);
        }
    }
}
