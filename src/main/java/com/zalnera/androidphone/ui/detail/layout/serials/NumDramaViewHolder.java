/*
 * Caches the title, badge and download mark of one numbered episode cell, so a recycled cell skips
 * its lookups. It also keeps the episode view that owns the cell.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of a numbered episode cell.
 */
class NumDramaViewHolder {

    final BaseSerialsDetailView view;
    TextView title;
    ImageView badge;
    ImageView downloadIcon;

    NumDramaViewHolder(BaseSerialsDetailView view) {
        this.view = view;
    }
}
