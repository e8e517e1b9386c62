/*
 * Holds the image, root and cover views of one header entry, its position (0 until set) and the
 * owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.util.imageloader.AsyncImageView;

class HeaderViewHolder
{
  AsyncImageView image;
  View rootView;
  View coverView;
  final HeaderTemplate template;
  int position = 0;

  HeaderViewHolder(HeaderTemplate paramHeaderTemplate)
  {
    this.template = paramHeaderTemplate;
  }
}
