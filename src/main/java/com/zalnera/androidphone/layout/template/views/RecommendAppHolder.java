/*
 * Holds the image and ellipsizing title view of one recommended app entry, with the template that
 * owns it.
 */
package com.zalnera.androidphone.layout.template.views;

import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.EllipsizingTextView;

class RecommendAppHolder
{
  AsyncImageView image;
  EllipsizingTextView titleView;
  final RecommendAppTemplate template;

  RecommendAppHolder(RecommendAppTemplate paramRecommendAppTemplate)
  {
    this.template = paramRecommendAppTemplate;
  }
}
