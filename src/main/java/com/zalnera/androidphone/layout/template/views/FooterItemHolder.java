/*
 * Holds the image, texts and divider of one footer logo row, with a fixed link back to its
 * template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The views of one row of the footer logo module.
 */
class FooterItemHolder {
    AsyncImageView imageView;
    TextView titleView;
    TextView subtitleView;
    View divider;
    final FooterLogoTemplate template;

    FooterItemHolder(FooterLogoTemplate template) {
        this.template = template;
    }
}
