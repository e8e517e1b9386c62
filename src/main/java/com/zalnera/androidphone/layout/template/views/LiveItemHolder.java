/*
 * Public fields, with no behaviour, that hold the views of one live row: image, title, subtitle,
 * time, price, tag, badge and divider. It also holds a cover layout with left and right texts, a
 * mark text, and a pv layout with its icon and text.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.gif.SmartImageView;

public class LiveItemHolder {

    public View container;
    public SmartImageView image;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView priceText;
    public TextView tagText;
    public ImageView badgeImage;
    public View divider;
    public View coverLayout;
    public TextView coverLeftText;
    public TextView coverRightText;
    public TextView markText;
    public View pvLayout;
    public ImageView pvIcon;
    public TextView pvText;
}
