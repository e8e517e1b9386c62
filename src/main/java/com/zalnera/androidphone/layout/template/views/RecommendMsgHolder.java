/*
 * Holds the image and title views of one recommended message entry, with the owning template.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendMsgHolder
{
  AsyncImageView image;
  TextView titleView;
  final RecommendMsgTemplate template;

  RecommendMsgHolder(RecommendMsgTemplate paramRecommendMsgTemplate)
  {
    this.template = paramRecommendMsgTemplate;
  }
}
