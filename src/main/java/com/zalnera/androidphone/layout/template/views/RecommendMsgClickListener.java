/*
 * Forwards a tap on a recommended message to RecommendMsgTemplate.reportClick, ignoring entries
 * whose link is null or empty.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;

class RecommendMsgClickListener
  implements View.OnClickListener
{
  final RecommendMsgTemplate template;
  final AppLinkInfo linkInfo;

  RecommendMsgClickListener(RecommendMsgTemplate paramRecommendMsgTemplate, AppLinkInfo paramAppLinkInfo)
  {
    this.template = paramRecommendMsgTemplate;
    this.linkInfo = paramAppLinkInfo;
  }

  @Override
  public void onClick(View paramView)
  {
    if (!TextUtils.isEmpty(this.linkInfo.link))
      this.template.reportClick(this.linkInfo);
  }
}
