/*
 * Public fields holding the views of one live row. It has the same set as LiveItemHolder, without
 * the cover, mark and pv views.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.androidphone.gif.SmartImageView;

public class LiveItemHolder2 {

    public View container;
    public SmartImageView image;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView priceText;
    public TextView tagText;
    public ImageView badgeImage;
    public View divider;
}
