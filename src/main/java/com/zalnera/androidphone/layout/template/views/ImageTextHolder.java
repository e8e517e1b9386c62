/*
 * Holds the image and title views of one image-and-text entry.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

public class ImageTextHolder
{
  public AsyncImageView image;
  public TextView title;
}
