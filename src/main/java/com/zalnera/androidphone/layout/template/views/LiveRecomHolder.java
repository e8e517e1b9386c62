/*
 * Holds the image, title, subtitle, status and time views of one live recommendation row, with the
 * template that owns it.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class LiveRecomHolder
{
  public AsyncImageView image;
  public TextView subtitleText;
  public TextView titleText;
  public TextView statusText;
  public TextView timeText;
  final LiveRecomTemplate template;

  public LiveRecomHolder(LiveRecomTemplate paramLiveRecomTemplate)
  {
    this.template = paramLiveRecomTemplate;
  }
}
