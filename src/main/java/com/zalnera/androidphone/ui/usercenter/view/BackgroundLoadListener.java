/*
 * An image-loader callback tied to one FloatTagGroup and one url. Only completion is handled, so a
 * failed or cancelled load leaves the group unchanged.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** A loaded background is cached under its address and shown on the group. */
class BackgroundLoadListener extends SimpleImageLoadingListener {
    final FloatTagGroup group;
    final String url;

    BackgroundLoadListener(FloatTagGroup group, String url) {
        this.group = group;
        this.url = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The bitmap is cached under the requested url, not under imageUri.
            FloatTagGroup.bitmapCache.put(url, loadedImage);
            group.setBackgroundBitmap(loadedImage, url);
        }
    }
}
