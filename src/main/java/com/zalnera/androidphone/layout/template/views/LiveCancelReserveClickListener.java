/*
 * Cancels a programme reservation. It finds the reserve id and removes the record, both keyed by
 * channel and start time. When both succeed, it resets the label to its reserve text and colours,
 * cancels the alarm with that id, rebinds the item view and sends "live_alarm_cancel".
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.account.Account;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

class LiveCancelReserveClickListener
  implements View.OnClickListener
{
  final LiveRecomTemplate template;
  final ProgramRecord program;
  final TextView reserveText;
  final View itemView;

  LiveCancelReserveClickListener(LiveRecomTemplate paramLiveRecomTemplate, ProgramRecord paramProgramRecord, TextView paramTextView, View paramView)
  {
    this.template = paramLiveRecomTemplate;
    this.program = paramProgramRecord;
    this.reserveText = paramTextView;
    this.itemView = paramView;
  }

  @Override
  public void onClick(View paramView)
  {
    // The id is read before the removal so it is still at hand for cancelAlarm. The ":00" suffix
    // gives the start time the same form the reserve listener stores.
    int reserveId = this.template.reserveStore.findReserveId(this.program.getChannelId(), this.program.getStartTime() + ":00");
    int removed = this.template.reserveStore.removeReserve(this.program.getChannelId(), this.program.getStartTime() + ":00");

    // The label and alarm change only when an id was found and exactly one record was removed.
    if ((reserveId > -1) && (removed == 1))
    {
      this.reserveText.setText("预订");
      this.reserveText.setTextColor(this.template.context.getResources().getColor(R.color.category_tv_reserve_text));
      this.reserveText.setBackgroundColor(this.template.context.getResources().getColor(R.color.category_tv_reserve_text_bg));
      LiveAlarmReceiver.cancelAlarm(this.template.context, this.program.getChannelId(), this.program.getTitle(), this.program.getStartTime() + ":00", this.template.viewFrom, reserveId);
      this.template.bindItemView(this.itemView, this.program);
      Account.sendEvent(this.template.context, "live_alarm_cancel");
    }
  }
}
