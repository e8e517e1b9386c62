/*
 * Cancels a banner's live reservation when tapped. It reads the reservation id and the cancel flag
 * for the keyword and formatted start time. Only when an id was found and the flag equals 1 does
 * it reset the status label text and colours, cancel the alarm under that id, rebind the container
 * through the template and log the cancel event. Otherwise the tap does nothing.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.BannerItem;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

class BannerReserveClickListener2 implements View.OnClickListener {

    final BannerTemplate2 template;
    final String keyword;
    final BannerItem item;
    final TextView statusText;
    final View container;

    BannerReserveClickListener2(BannerTemplate2 template, String keyword, BannerItem item, TextView statusText, View container) {
        this.template = template;
        this.keyword = keyword;
        this.item = item;
        this.statusText = statusText;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        int isExist = template.reserveStore.findReserveId(keyword, template.formatTime(item.startTime));
        int isCanCanel = template.reserveStore.getCancelFlag(keyword, template.formatTime(item.startTime));
        // Both conditions must hold: an id of 5 with flag 0, or an id of -1 with flag 1, leaves
        // the label and the alarm untouched.
        if (isExist > -1 && isCanCanel==1) {
            statusText.setText("预订");
            statusText.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserve_text));
            statusText.setBackgroundColor(template.context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            // Passes the looked-up id together with the same keyword and formatted time used in
            // the lookup.
            LiveAlarmReceiver.cancelAlarm(template.context, keyword, item.title, template.formatTime(item.startTime), template.viewFrom, isExist);
            template.bindItemView(container, item);
            Account.logEvent(template.context, "live_alarm_cancel");
        }
    }
}
