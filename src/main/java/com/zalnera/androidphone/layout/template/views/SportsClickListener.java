/*
 * Builds a native-type link info with a fixed sports link and reports it through the banner
 * template's reportClick, whichever view was tapped.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class SportsClickListener
  implements View.OnClickListener
{
  final BannerTemplate2 template;

  SportsClickListener(BannerTemplate2 paramBannerTemplate2)
  {
    this.template = paramBannerTemplate2;
  }

  @Override
  public void onClick(View paramView)
  {
    AppLinkInfo localAppLinkInfo = new AppLinkInfo();
    localAppLinkInfo.linkType = "native";
    localAppLinkInfo.link = "app://aph.ixraren.com/v4/sports";
    this.template.reportClick(localAppLinkInfo);
  }
}
