/*
 * Ties the view's TextureView surface to its player. When the texture appears, it wraps the
 * texture in a Surface, records its size and opens the video. When the texture is destroyed, it
 * releases the player. On a resize, it records the new size and sizes the buffer to the video.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.zalnera.android.util.LogUtils;

class SurfaceListener implements TextureView.SurfaceTextureListener {
    final BaseTextureView baseView;

    SurfaceListener(BaseTextureView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.error("onSurfaceTextureAvailable");
        baseView.reservedInt = width;
        baseView.reservedCounter = height;

        // The surface is assigned before openVideo runs, so the player is opened on this texture.
        baseView.surface = new Surface(surface);

        baseView.openVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.error("onSurfaceTextureDestroyed");

        baseView.releasePlayer(false);
        // Returning true lets TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.error("onSurfaceTextureSizeChanged");
        baseView.reservedInt = width;
        baseView.reservedCounter = height;

        // This reads from baseView.player, so a player must exist whenever the texture is resized.
        baseView.videoWidth = baseView.player.getVideoWidth();
        baseView.videoHeight = baseView.player.getVideoHeight();

        baseView.setSurfaceBufferSize(surface, baseView.videoWidth, baseView.videoHeight);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
