/*
 * Only logs the overlay's open-cloud-window event; the player is not told.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import cn.com.zalrivik.venvy.param.onOpenCloudWindowListener;

import com.zalnera.android.util.LogUtils;

class VideoJjOpenCloudListener implements onOpenCloudWindowListener {
    final VideoJjController controller;

    VideoJjOpenCloudListener(VideoJjController videoJjController) {
        controller = videoJjController;
    }

    @Override
    public void onOpenCloudWindow() {
        LogUtils.error("open cloud window");
    }
}
