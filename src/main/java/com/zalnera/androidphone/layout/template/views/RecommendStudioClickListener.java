/*
 * Forwards a tap on a recommended studio entry to RecommendStudioTemplate.reportClick, ignoring
 * entries whose link is null or empty.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class RecommendStudioClickListener
  implements View.OnClickListener
{
  final RecommendStudioTemplate template;
  final AppLinkInfo linkInfo;

  RecommendStudioClickListener(RecommendStudioTemplate paramRecommendStudioTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramRecommendStudioTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!TextUtils.isEmpty(this.linkInfo.link))
      this.template.reportClick(this.linkInfo);
  }
}
