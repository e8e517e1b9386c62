/*
 * Caches the views of one short-episode row, covering both the card form and the download-list
 * form. It also keeps the episode view the row belongs to.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The parts of a short-episode row: its card (image, length, plays, name) or, in the download
 * list, its title with the badge and download mark.
 */
class ShortDramaViewHolder {

    final BaseSerialsDetailView view;
    RelativeLayout container;
    AsyncImageView image;
    TextView time;
    TextView dramaName;
    LinearLayout playNumLayout;
    TextView watchNum;
    TextView title;
    ImageView badge;
    ImageView downloadIcon;

    ShortDramaViewHolder(BaseSerialsDetailView view) {
        this.view = view;
    }
}
