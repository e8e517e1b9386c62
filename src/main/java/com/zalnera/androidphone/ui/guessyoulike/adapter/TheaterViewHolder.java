/*
 * Bundles the cover, tag image, score, episode, title, play, type, tips and download views of one
 * theater card, so the adapter can fill them by field.
 */
package com.zalnera.androidphone.ui.guessyoulike.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/**
 * The views of one theater card, kept as the card view's tag so a recycled card is filled again
 * without looking them up.
 */
class TheaterViewHolder {
    FrameLayout coverLayout;
    AsyncImageView coverImage;
    ImageView tagImage;
    TextView scoreText;
    TextView episodeText;
    TextView titleText;
    TextView playText;
    TextView typeText;
    TextView tipsText;
    View downloadView;
}
