/*
 * Holds the title, description, count and image views of one card so they can be reused without
 * looking them up again.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class CardViewHolder
{
  public TextView countView;
  public TextView descView;
  public AsyncImageView image;
  public TextView titleView;
}
