/*
 * Posted by RedPacketView.startCountdown with a 500 ms delay; when run, it makes the owner's
 * countdown badge visible.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.View;

final class ShowCountdownTextRunnable implements Runnable {
    final RedPacketView owner;

    ShowCountdownTextRunnable(RedPacketView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.countdownText.setVisibility(View.VISIBLE);
    }
}
