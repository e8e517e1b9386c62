/*
 * Pager items count from zero, so item 1 is the second picture; the clicked view is ignored.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

/**
 * A click on thumbnail 2 of the gallery turns its pager to picture 2.
 */
final class SecondPhotoClickListener implements View.OnClickListener {
    final GalleryCardView owner;

    SecondPhotoClickListener(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.imagePager.setCurrentItem(1);
    }
}
