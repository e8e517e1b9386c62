/*
 * A task that reposts itself on the controller's handler and sends one bubble per run as message
 * 10006.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.view.CardTitleView;

/**
 * Shows the chat bubbles one after another, one every 3 s, starting again after the last, until
 * the overlay exits; bubbles added meanwhile join the turn.
 */
final class ChatRotateTask implements Runnable {
    static final long INTERVAL_MS = 3000;
    final VideoOverlayView controller;
    private int next;

    ChatRotateTask(VideoOverlayView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.mExit) {
            return;
        }
        int size = controller.mChatItemLayouts.size();
        if (size > 0) {
            // The modulo keeps the index in range if the list has shrunk; with size 3 and next at
            // 2, bubble 2 is shown and next wraps to 0.
            CardTitleView bubble = controller.mChatItemLayouts.get(next % size);
            next = (next + 1) % size;
            controller.mHander.sendMessage(controller.mHander.obtainMessage(10006, bubble));
        }
        // Reposted on every run, even when the list is empty.
        controller.mHander.postDelayed(this, INTERVAL_MS);
    }
}
