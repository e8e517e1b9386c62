/*
 * Item 2 is the third picture, since pager items count from zero; whichever view carries this
 * listener causes the same turn.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

/**
 * A click on thumbnail 3 of the gallery turns its pager to picture 3.
 */
final class ThirdPhotoClickListener implements View.OnClickListener {
    final GalleryCardView owner;

    ThirdPhotoClickListener(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.imagePager.setCurrentItem(2);
    }
}
