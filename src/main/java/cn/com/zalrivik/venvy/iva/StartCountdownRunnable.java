/*
 * Posted by scheduleCountdown so that the owner's countdown starts with exactly one minute
 * remaining.
 */
package cn.com.zalrivik.venvy.iva;

final class StartCountdownRunnable implements Runnable {
    final RedPacketView owner;

    StartCountdownRunnable(RedPacketView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.startCountdown(60 * 1000);
    }
}
