/*
 * Holds the image, title and description views of one recommended studio entry, with the owning
 * template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendStudioHolder
{
  AsyncImageView image;
  TextView title;
  TextView descView;
  final RecommendStudioTemplate template;

  RecommendStudioHolder(RecommendStudioTemplate paramRecommendStudioTemplate)
  {
    this.template = paramRecommendStudioTemplate;
  }
}
