/*
 * Holds the container, image, icon, title and subtitle views of one popular-character entry, with
 * the owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class PopularCharacterHolder
{
  public View container;
  public AsyncImageView image;
  public ImageView iconView;
  public TextView subtitleView;
  public TextView titleView;
  final PopularCharacterTemplate template;

  PopularCharacterHolder(PopularCharacterTemplate paramPopularCharacterTemplate)
  {
    this.template = paramPopularCharacterTemplate;
  }
}
