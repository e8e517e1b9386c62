/*
 * Caches the image and title views of one poster, along with the voiced-works row it sits in.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The parts of one poster of a voiced-works row.
 */
class ItemHolder {

    final SeiyuuPlayItemView view;
    AsyncImageView image;
    TextView title;

    ItemHolder(SeiyuuPlayItemView view) {
        this.view = view;
    }
}
