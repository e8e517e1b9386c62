/*
 * Passes a tap on a quick tab to QuickTabTemplate.reportClick with its link info, without checking
 * the link.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class QuickTabClickListener
  implements View.OnClickListener
{
  final QuickTabTemplate template;
  final AppLinkInfo linkInfo;

  QuickTabClickListener(QuickTabTemplate paramQuickTabTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramQuickTabTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.reportClick(this.linkInfo);
  }
}
