/*
 * Reserves a live programme from a recommendation row. It stores the channel, title, start and end
 * times with ":00" appended, the current time, the image URL and the programme type. On success it
 * sets the label to its reserved text and colours, schedules an alarm, rebinds the row and sends
 * "live_alarm_click".
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Date;

class LiveReserveClickListener
  implements View.OnClickListener
{
  final LiveRecomTemplate template;
  final ProgramRecord program;
  final TextView reserveText;
  final View itemView;

  LiveReserveClickListener(LiveRecomTemplate paramLiveRecomTemplate, ProgramRecord paramProgramRecord, TextView paramTextView, View paramView)
  {
    this.template = paramLiveRecomTemplate;
    this.program = paramProgramRecord;
    this.reserveText = paramTextView;
    this.itemView = paramView;
  }

  @Override
  public void onClick(View paramView)
  {
    long reserveId = this.template.reserveStore.addReserve(this.program.getChannelId(), this.program.getTitle(), this.program.getStartTime() + ":00", this.program.getEndTime() + ":00", new Date().getTime(), 1, this.program.getImageUrl(), this.program.getProgramType());

    // A negative id leaves the row, the alarm and the event untouched.
    if (reserveId > -1L)
    {
      this.reserveText.setText("已预订");
      this.reserveText.setTextColor(this.template.context.getResources().getColor(R.color.category_tv_reserved_text));
      this.reserveText.setBackgroundColor(this.template.context.getResources().getColor(R.color.default_bule_color));
      // The alarm gets the same ":00" start time as the stored record. The long id reaches the int
      // parameter through its decimal string.
      LiveAlarmReceiver.setAlarm(this.template.context, this.program.getChannelId(), this.program.getTitle(), this.program.getStartTime() + ":00", this.template.viewFrom, ParseUtil.parseInt("" + reserveId));
      this.template.bindItemView(this.itemView, this.program);
      Account.sendEvent(this.template.context, "live_alarm_click");
    }
  }
}
