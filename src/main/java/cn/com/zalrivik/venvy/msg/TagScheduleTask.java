/*
 * Each run ends by posting itself again, so one post from start() keeps a single chain of ticks
 * going. A run that finds mExit set ends the chain without posting again.
 */
package cn.com.zalrivik.venvy.msg;

/**
 * The tag clock: every 500 ms it reads the playback position from the player listener and lets
 * the overlay show and hide its tags, until the overlay exits.
 */
final class TagScheduleTask implements Runnable {
    final VideoOverlayView controller;

    TagScheduleTask(VideoOverlayView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.mExit) {
            return;
        }
        // Without a listener the tick only posts itself again, so tags wait until
        // setCurrentListener is called.
        if (controller.mCurrentListener != null) {
            controller.updateTags(controller.mCurrentListener.getCurrentPosition());
        }
        controller.mHander.postDelayed(this, VideoOverlayView.TICK_MS);
    }
}
