/*
 * Field-only holder for the views of one recommended card. It has cover and avatar images, an
 * icon, texts for label, title, time, count, status, score, tag and subtitle, and four dividers.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendViewHolder {

    AsyncImageView coverImage;
    AsyncImageView avatarImage;
    ImageView iconView;
    TextView labelText;
    TextView titleText;
    TextView timeText;
    TextView countText;
    TextView statusText;
    View divider1;
    View divider2;
    View divider3;
    TextView scoreText;
    TextView tagText;
    TextView subtitleText;
    View divider4;
}
