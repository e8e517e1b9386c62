/*
 * Caches the image, title and mark views of one titbit row so TitbitAdapter can bind without
 * repeated lookups.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class TitbitViewHolder {
    public AsyncImageView image;
    public TextView mark;
    public TextView title;
    final LiveTitbitView titbitView;

    TitbitViewHolder(LiveTitbitView view) {
        this.titbitView = view;
    }
}
