/*
 * Handler bound to the owner view's thread. Every message, whatever its what value, restarts the
 * owner's current animator set.
 */
package cn.com.zalrivik.venvy.iva;

import android.os.Handler;
import android.os.Message;

final class AnimationHandler extends Handler {
    final IvaBreathView owner;
    AnimationHandler(IvaBreathView ivaBreathView) {
        owner = ivaBreathView;
    }

    @Override
    public final void handleMessage(Message msg) {
        owner.animatorSet.start();
        super.handleMessage(msg);
    }
}
