/*
 * Link clicks are only logged. When the outside link closes, the player's cloud window is closed
 * as well, but only while the overlay layout is not holding its own cloud window open and the
 * player reports one showing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import cn.com.zalrivik.venvy.param.onOutsideLinkClickClickListener;

import com.zalnera.android.util.LogUtils;

class VideoJjOutsideLinkListener implements onOutsideLinkClickClickListener {
    final VideoJjController controller;

    VideoJjOutsideLinkListener(VideoJjController videoJjController) {
        controller = videoJjController;
    }

    @Override
    public void onLinkClick(String s) {
        LogUtils.error("s");
    }

    @Override
    public void onLinkClose() {
        LogUtils.error("close outside ");
        // An open overlay cloud window keeps the player's window as it is.
        if (controller.venvyLayout != null && !controller.venvyLayout.isOpenCloudWindow()) {
            if (controller.playerCallback != null && controller.playerCallback.isCloudWindowShowing()) {
                controller.playerCallback.closeCloudWindow();
            }
        }
    }
}
