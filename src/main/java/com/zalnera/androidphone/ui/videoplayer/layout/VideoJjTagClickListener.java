/*
 * Returns true only when the player callback handles the tag click itself. Otherwise it opens the
 * player's cloud window if a cloud tag is available, and returns false either way.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import cn.com.zalrivik.venvy.param.onTagClickListener;

class VideoJjTagClickListener implements onTagClickListener {
   final VideoJjController controller;

   VideoJjTagClickListener(VideoJjController videoJjController) {
      controller = videoJjController;
   }

   @Override
   public boolean onTagClick() {
      boolean result = false;

      if (controller.playerCallback != null && controller.playerCallback.onTagClickHandled()) {
         result = true;
      } else {
         if (controller.playerCallback != null && controller.playerCallback.isCloudTagAvailable()) {
            controller.playerCallback.openCloudWindow();
         }
      }

      return result;
   }
}
