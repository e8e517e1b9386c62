/*
 * Handles the play tap on a banner. It opens the captured live item through the template, then
 * looks up a reservation by keyword and formatted start time. When one exists, it updates that
 * reservation's alarm record and logs a play event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.BannerItem;

import java.util.Date;

class BannerPlayClickListener implements View.OnClickListener {

    final BannerTemplate2 template;
    final BannerItem item;
    final String keyword;

    BannerPlayClickListener(BannerTemplate2 template, BannerItem item, String keyword) {
        this.template = template;
        this.item = item;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View view) {
        template.openLiveItem(item);
        // Any value above -1 counts as a found reservation id; a result of -1 or below skips the
        // update.
        int isExist = template.reserveStore.findReserveId(keyword, template.formatTime(item.startTime));
        if (isExist > -1) {
            // Uses the same keyword and formatted start time as the lookup, and passes the current
            // time in milliseconds along with 1.
            template.reserveStore.updateAlarm(keyword, template.formatTime(item.startTime), new Date().getTime(), 1);
            Account.logEvent(template.context, "live_alarm_play");
        }
    }
}
