/*
 * Passes a tap on a live tab to LiveTabTemplate.reportClick with its link info, without checking
 * the link first.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class LiveTabClickListener
  implements View.OnClickListener
{
  final LiveTabTemplate template;
  final AppLinkInfo linkInfo;

  LiveTabClickListener(LiveTabTemplate paramLiveTabTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramLiveTabTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.reportClick(this.linkInfo);
  }
}
