/*
 * Reserves a live programme from a banner item. It stores the reservation with formatted start and
 * end times and the current time. On success it switches the label to its reserved text and
 * colours, schedules an alarm with the new reserve id, rebinds the item view and sends
 * "live_alarm_click".
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.model.BannerItem;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.data.account.Account;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Date;

class BannerReserveClickListener
  implements View.OnClickListener
{
  final BannerTemplate2 template;
  final String channelId;
  final BannerItem liveInfo;
  final TextView reserveText;
  final View itemView;

  BannerReserveClickListener(BannerTemplate2 paramBannerTemplate2, String paramString, BannerItem paramLiveInfo, TextView paramTextView, View paramView)
  {
    this.template = paramBannerTemplate2;
    this.channelId = paramString;
    this.liveInfo = paramLiveInfo;
    this.reserveText = paramTextView;
    this.itemView = paramView;
  }

  @Override
  public void onClick(View paramView)
  {
    long reserveId = this.template.reserveStore.addReserve(this.channelId, this.liveInfo.title, this.template.formatTime(this.liveInfo.startTime), this.template.formatTime(this.liveInfo.endTime), new Date().getTime(), 1, "", "100");
    // A negative id means the store added nothing; the label, alarm, view and event are then all
    // left alone.
    if (reserveId > -1L)
    {
      this.reserveText.setText("已预订");
      this.reserveText.setTextColor(this.template.context.getResources().getColor(R.color.category_tv_reserved_text));
      this.reserveText.setBackgroundColor(this.template.context.getResources().getColor(R.color.default_bule_color));
      // The long id passes through its decimal string to ParseUtil.parseInt to give the int the
      // alarm call takes.
      LiveAlarmReceiver.setAlarm(this.template.context, this.channelId, this.liveInfo.title, this.template.formatTime(this.liveInfo.startTime), this.template.viewFrom, ParseUtil.parseInt("" + reserveId));
      this.template.bindItemView(this.itemView, this.liveInfo);
      Account.sendEvent(this.template.context, "live_alarm_click");
    }
  }
}
