/*
 * On a close tap, reports the template's own link first and then calls the template's
 * OverlapListener.onClose, if one is set.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

class OverlapCloseClickListener
  implements View.OnClickListener
{
  final OverlapImageTemplate template;

  OverlapCloseClickListener(OverlapImageTemplate paramOverlapImageTemplate)
  {
    this.template = paramOverlapImageTemplate;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.reportClick(this.template.linkInfo);

    if (this.template.overlapListener != null)
      this.template.overlapListener.onClose();
  }
}
