package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.player.OnVideoSizeChangedListener;
import com.zalnera.player.PlayerEngine;

/**
 * On a video size change, rereads the width and height from the player instead of using the
 * callback arguments. It stores them on the view, resizes the surface buffer to match and requests
 * a new layout.
 */
class VideoSizeListener implements OnVideoSizeChangedListener {
    final BaseTextureView baseView;

    VideoSizeListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onVideoSizeChanged(PlayerEngine player, int width, int height) {
        baseView.videoWidth = player.getVideoWidth();
        baseView.videoHeight = player.getVideoHeight();

        baseView.setSurfaceBufferSize(baseView.getSurfaceTexture(), baseView.videoWidth, baseView.videoHeight);
        baseView.requestLayout();
    }
}
