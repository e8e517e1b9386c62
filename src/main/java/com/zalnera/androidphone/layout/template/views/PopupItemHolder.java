/*
 * Holds the title and image views of one HeaderPopupAdapter row, kept as the row's tag for reuse.
 */
package com.zalnera.androidphone.layout.template.views;

import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;

class PopupItemHolder
{
  AsyncImageView image;
  TextView title;
  final HeaderPopupAdapter adapter;

  PopupItemHolder(HeaderPopupAdapter paramHeaderPopupAdapter)
  {
    this.adapter = paramHeaderPopupAdapter;
  }
}
