/*
 * When the overlay reports that its cloud window closed, closes the player's cloud window too.
 * This happens only if a player callback exists and reports that window as showing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import cn.com.zalrivik.venvy.param.onCloseCloudWindowListener;

import com.zalnera.android.util.LogUtils;

class VideoJjCloseCloudListener implements onCloseCloudWindowListener {
    final VideoJjController controller;

    VideoJjCloseCloudListener(VideoJjController videoJjController) {
        controller = videoJjController;
    }

    @Override
    public void onCloseCloudWindow() {
        LogUtils.error("close cloud window");
        if (controller.playerCallback != null && controller.playerCallback.isCloudWindowShowing()) {
            controller.playerCallback.closeCloudWindow();
        }
    }
}
