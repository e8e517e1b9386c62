/*
 * Sizes a message image when its bitmap arrives. The height is fixed to
 * RecommendMsgTemplate.imageHeight, and the width follows the bitmap's shape.
 */
package com.zalnera.androidphone.layout.template.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnera.android.util.imageloader.AsyncImageView;

class RecommendMsgImageListener extends SimpleImageLoadingListener
{
  final RecommendMsgTemplate template;
  final AsyncImageView image;

  RecommendMsgImageListener(RecommendMsgTemplate paramRecommendMsgTemplate, AsyncImageView paramAsyncImageView)
  {
    this.template = paramRecommendMsgTemplate;
    this.image = paramAsyncImageView;
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // Null or zero-sized bitmaps are skipped; a zero height would otherwise throw
    // ArithmeticException in the integer division below.
    if ((paramBitmap != null) && (paramBitmap.getWidth() != 0) && (paramBitmap.getHeight() != 0))
    {
      // fixed height, width keeps the bitmap's aspect ratio
      this.image.getLayoutParams().height = RecommendMsgTemplate.imageHeight;
      // Integer math multiplies first and then truncates. With imageHeight 40 and a 150x70 bitmap,
      // 40*150/70 gives 85.
      this.image.getLayoutParams().width = (RecommendMsgTemplate.imageHeight * paramBitmap.getWidth() / paramBitmap.getHeight());
      this.image.setImageBitmap(paramBitmap);
    }
  }
}
