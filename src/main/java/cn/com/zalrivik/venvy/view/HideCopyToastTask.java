/*
 * Delayed task that hides the owning card's copy-success overlay; the card posts it one second
 * after a copy.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

final class HideCopyToastTask implements Runnable {
    final RedPacketCardView owner;

    HideCopyToastTask(RedPacketCardView owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.copySuccessFrame.setVisibility(View.INVISIBLE);
    }
}
