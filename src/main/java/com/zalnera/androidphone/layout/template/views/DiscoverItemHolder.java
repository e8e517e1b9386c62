/*
 * Holds the views of one discover grid cell, including its divider lines and red dot, together
 * with the template the cell belongs to.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The views of one cell of the discover grid.
 */
class DiscoverItemHolder {
    AsyncImageView icon;
    TextView title;
    TextView subtitle;
    ImageView bottomLine;
    ImageView rightLine;
    View redDot;
    /**
     * Set once in the constructor and never changed.
     */
    final DiscoverTemplate template;

    DiscoverItemHolder(DiscoverTemplate template) {
        this.template = template;
    }
}
