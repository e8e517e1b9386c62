/*
 * Holds the gallery card and asks its image pager for position 0 on each click; the pager is read
 * at click time, not captured.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

/**
 * A click on thumbnail 1 of the gallery turns its pager to picture 1.
 */
final class FirstPhotoClickListener implements View.OnClickListener {
    final GalleryCardView owner;

    FirstPhotoClickListener(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.imagePager.setCurrentItem(0);
    }
}
