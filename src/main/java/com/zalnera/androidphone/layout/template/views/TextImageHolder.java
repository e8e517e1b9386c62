/*
 * Field-only holder for a text-and-image row: a cover image plus tag, title, subtitle and time
 * texts.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class TextImageHolder {

    AsyncImageView coverImage;
    TextView tagText;
    TextView titleText;
    TextView subtitleText;
    TextView timeText;
}
