/*
 * Forwards a tap on a header item to HeaderTemplate.reportClick with its link info, ignoring items
 * whose link is null or empty.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class HeaderItemClickListener
  implements View.OnClickListener
{
  final HeaderTemplate template;
  final AppLinkInfo linkInfo;

  HeaderItemClickListener(HeaderTemplate paramHeaderTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramHeaderTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!TextUtils.isEmpty(this.linkInfo.link))
      this.template.reportClick(this.linkInfo);
  }
}
