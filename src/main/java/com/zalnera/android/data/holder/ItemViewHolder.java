/*
 * Plain holder for one row: its position plus the title, play text, cover picture and layout
 * views, filled once and read again when the row is reused.
 */
package com.zalnera.android.data.holder;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

/** The views of one item of the highlights list, kept as the item view's tag. */
public class ItemViewHolder {
    public int position;
    public TextView titleText;
    public TextView playText;
    public AsyncImageView cover;
    public View infoLayout;
    public View shareView;
    public View coverLayout;
    public View playButton;
}
