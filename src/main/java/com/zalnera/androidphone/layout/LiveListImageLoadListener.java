/*
 * Image loader callback that turns the loaded bitmap into a BitmapDrawable built with the list's
 * resources, so its density scaling matches the list.
 */
package com.zalnera.androidphone.layout;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * LiveListView's background picture: once loaded it becomes the list's background.
 */
class LiveListImageLoadListener extends SimpleImageLoadingListener {
    final LiveListView listView;

    LiveListImageLoadListener(LiveListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the current background as it is. Failures and cancellations fall to
        // the base class's empty handlers.
        if (loadedImage != null) {
            listView.setBackground(new BitmapDrawable(listView.getResources(), loadedImage));
        }
    }
}
