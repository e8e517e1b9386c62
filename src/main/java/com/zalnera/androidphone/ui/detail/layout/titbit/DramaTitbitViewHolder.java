/*
 * Caches the views of one titbit card so a recycled card skips looking up its container, cover,
 * texts and play-count layout.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The parts of a titbit card.
 */
class DramaTitbitViewHolder {

    RelativeLayout container;
    AsyncImageView coverImage;
    TextView timeView;
    TextView nameView;
    TextView watchNumView;
    LinearLayout playNumLayout;
}
