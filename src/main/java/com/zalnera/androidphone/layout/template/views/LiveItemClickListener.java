/*
 * Passes a tap on a live programme item to LiveRecomTemplate.onProgramClick with the programme
 * this listener was built for.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.ProgramRecord;

class LiveItemClickListener
  implements View.OnClickListener
{
  final LiveRecomTemplate template;
  final ProgramRecord program;

  LiveItemClickListener(LiveRecomTemplate paramLiveRecomTemplate, ProgramRecord paramProgramRecord)
  {
    this.template = paramLiveRecomTemplate;
    this.program = paramProgramRecord;
  }

  @Override
  public void onClick(View paramView)
  {
    this.template.onProgramClick(this.program);
  }
}
