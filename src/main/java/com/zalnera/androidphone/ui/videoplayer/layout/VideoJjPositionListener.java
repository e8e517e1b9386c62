/*
 * Supplies the current playback position to the overlay. It returns 0 when there is no player
 * callback, when playback is stopped, or when the lookup throws.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import cn.com.zalrivik.venvy.param.onCurrentListener;

import com.zalnera.android.util.LogUtils;

class VideoJjPositionListener implements onCurrentListener {
  final VideoJjController controller;

  VideoJjPositionListener(VideoJjController videoJjController) {
     controller = videoJjController;
  }

  @Override
  public long getCurrentPosition() {
     // An exception from the player is logged and reported as position 0 rather than thrown into
     // the overlay.
     try {
        if (controller.playerCallback != null && !controller.playerCallback.isPlaybackStopped()) {
           return controller.playerCallback.getCurrentPosition();
        }
     } catch (Exception e) {
        LogUtils.error("get current position error");
     }

     return 0;
  }
}
