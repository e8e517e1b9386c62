/*
 * Forwards a tap on a recommended news entry to RecommendNewsTemplate.reportClick, ignoring
 * entries whose link is null or empty.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class RecommendNewsClickListener
  implements View.OnClickListener
{
  final RecommendNewsTemplate template;
  final AppLinkInfo linkInfo;

  RecommendNewsClickListener(RecommendNewsTemplate paramRecommendNewsTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramRecommendNewsTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!TextUtils.isEmpty(this.linkInfo.link))
      this.template.reportClick(this.linkInfo);
  }
}
