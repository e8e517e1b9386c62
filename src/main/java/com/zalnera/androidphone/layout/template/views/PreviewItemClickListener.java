/*
 * Passes a tap on a preview entry to PreviewTemplate.reportClick with its link info, without
 * checking the link.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class PreviewItemClickListener
  implements View.OnClickListener
{
  final PreviewTemplate template;
  final AppLinkInfo linkInfo;

  PreviewItemClickListener(PreviewTemplate paramPreviewTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramPreviewTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.reportClick(this.linkInfo);
  }
}
