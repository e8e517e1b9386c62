/*
 * Holds a cover image and a title text for one entry, plus the owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.ImageView;
import android.widget.TextView;

class VipItemHolder {

    final VipItemTemplate template;
    ImageView coverImage;
    TextView titleText;

    VipItemHolder(VipItemTemplate template) {
        this.template = template;
    }
}
