/*
 * Public holder for the views of one VipItemTemplate detail entry: cover, title, subtitle, price,
 * badge and icon. The owning template is bound at construction.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class VipItemDetailHolder {

    final VipItemTemplate template;
    public AsyncImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public ImageView badgeImage;
    public ImageView iconImage;

    public VipItemDetailHolder(VipItemTemplate template) {
        this.template = template;
    }
}
