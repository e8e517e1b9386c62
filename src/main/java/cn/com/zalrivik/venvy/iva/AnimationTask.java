/*
 * Timer task that, while the owner's isRunning flag is true, steps the owner's index between 1 and
 * 2 and posts it to the owner's handler.
 */
package cn.com.zalrivik.venvy.iva;

import android.os.Message;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {
    final IvaBreathView owner;
    AnimationTask(IvaBreathView ivaBreathView) {
        owner = ivaBreathView;
    }

    @Override
    public final void run() {
        if (owner.isRunning) {
            // The first run takes index from 0 to 1. After that, a value of 2 is reset to 0 before
            // the increment, so the posted values run 1, 2, 1, 2.
            if (owner.index == 2) {
                owner.index = 0;
            }
            owner.index++;
            Message msg = new Message();
            msg.what = owner.index;
            owner.handler.sendMessage(msg);
        }
    }
}
