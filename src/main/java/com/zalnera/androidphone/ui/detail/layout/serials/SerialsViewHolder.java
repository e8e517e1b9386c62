/*
 * Caches the two views of a text episode cell so a recycled cell skips the lookups.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The parts of a text episode cell: its title and its badge.
 */
class SerialsViewHolder {

    TextView text;
    ImageView icon;
}
