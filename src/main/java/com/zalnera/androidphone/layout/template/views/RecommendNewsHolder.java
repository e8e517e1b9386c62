/*
 * Holds the image, title, description and time views of one recommended news entry, with the
 * owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendNewsHolder
{
  AsyncImageView image;
  TextView title;
  TextView descView;
  TextView timeView;
  final RecommendNewsTemplate template;

  RecommendNewsHolder(RecommendNewsTemplate paramRecommendNewsTemplate)
  {
    this.template = paramRecommendNewsTemplate;
  }
}
