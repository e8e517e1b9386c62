/*
 * Sizes a logo image when its bitmap arrives. The image fills the parent's height, and its width
 * is scaled to keep the bitmap's shape.
 */
package com.zalnera.androidphone.layout.template.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnera.android.util.imageloader.AsyncImageView;

class LogoImageLoadingListener extends SimpleImageLoadingListener
{
  final PPTVLogoTemplate template;
  final AsyncImageView image;

  LogoImageLoadingListener(PPTVLogoTemplate paramPPTVLogoTemplate, AsyncImageView paramAsyncImageView)
  {
    this.template = paramPPTVLogoTemplate;
    this.image = paramAsyncImageView;
  }

  @Override
  public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // A null or zero-sized bitmap is ignored, which also keeps the width formula from dividing by
    // a zero height.
    if ((paramBitmap != null) && (paramBitmap.getWidth() != 0) && (paramBitmap.getHeight() != 0))
    {
      // fill the parent's height and keep the bitmap's aspect ratio
      this.image.getLayoutParams().height = -1;
      // Float math truncated to int. For example, a 200x50 bitmap with imageHeight 40 gives
      // 200*40/50 = 160.
      this.image.getLayoutParams().width = ((int)(paramBitmap.getWidth() * 1.0F * PPTVLogoTemplate.imageHeight / paramBitmap.getHeight()));
      this.image.setImageBitmap(paramBitmap);
    }
  }
}
