package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.view.CardTitleView;

/**
 * Shows the chat bubbles one after another, one every 3 s, starting again after the last, while
 * the overlay has bubbles and has not exited.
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
        int size = controller.mChatItemLayouts.size();
        if (controller.mExit || size == 0) {
            return;
        }
        CardTitleView bubble = controller.mChatItemLayouts.get(next % size);
        next = (next + 1) % size;
        controller.mHander.sendMessage(controller.mHander.obtainMessage(10006, bubble));
        controller.mHander.postDelayed(this, INTERVAL_MS);
    }
}
