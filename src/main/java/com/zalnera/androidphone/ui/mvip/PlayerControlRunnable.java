/*
 * Deferred action on a video player controller: mode 1 shows its controls, any other mode makes
 * its background visible. The controller is held weakly, so once it has been collected the run
 * does nothing.
 */
package com.zalnera.androidphone.ui.mvip;

import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;

import java.lang.ref.WeakReference;

public class PlayerControlRunnable implements Runnable {

    private int mode;
    private WeakReference<VideoPlayerController> controller;

    public PlayerControlRunnable(VideoPlayerController controller, int mode) {
        this.controller = new WeakReference<VideoPlayerController>(controller);
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            if (controller.get() != null) {
                controller.get().setControlsShown(true);
            }
        } else {
            if (controller.get() != null) {
                controller.get().setBackgroundVisible(true);
            }
        }
    }
}
