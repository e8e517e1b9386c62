/*
 * Passes a tap on a popular-character entry to PopularCharacterTemplate.reportClick with its link
 * info, without checking the link.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class PopularItemClickListener
  implements View.OnClickListener
{
  final PopularCharacterTemplate template;
  final AppLinkInfo linkInfo;

  PopularItemClickListener(PopularCharacterTemplate paramPopularCharacterTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramPopularCharacterTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.reportClick(this.linkInfo);
  }
}
