/*
 * Forwards a tap on a logo to reportClick only when both the link and the link type are non-empty;
 * otherwise the tap does nothing.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class LogoClickListener
  implements View.OnClickListener
{
  final PPTVLogoTemplate template;
  final AppLinkInfo linkInfo;

  LogoClickListener(PPTVLogoTemplate paramPPTVLogoTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramPPTVLogoTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if ((!TextUtils.isEmpty(this.linkInfo.link)) && (!TextUtils.isEmpty(this.linkInfo.linkType)))
      this.template.reportClick(this.linkInfo);
  }
}
