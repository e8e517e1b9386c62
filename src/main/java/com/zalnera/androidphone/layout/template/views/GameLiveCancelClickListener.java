/*
 * Cancels a game-live program reservation when tapped. With a non-null channel, it reads the
 * reservation id and cancel flag by channel id and program start time. If an id was found and the
 * flag is 1, it resets the status label and colours, cancels the alarm under that id, rebinds the
 * container with the program and logs the cancel event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.gamelive.GameLiveChannel;
import com.zalnera.android.data.model.gamelive.GameLiveProgram;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

class GameLiveCancelClickListener implements View.OnClickListener {

    final GameLiveRecomTemplate template;
    final GameLiveChannel item;
    final GameLiveProgram dataModel;
    final TextView statusText;
    final View container;

    GameLiveCancelClickListener(GameLiveRecomTemplate template, GameLiveChannel item, GameLiveProgram dataModel, TextView statusText, View container) {
        this.template = template;
        this.item = item;
        this.dataModel = dataModel;
        this.statusText = statusText;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        // A null channel makes the tap a no-op, since its channel id keys both lookups and the
        // alarm.
        if (item != null) {
            int isExist = template.reserveStore.findReserveId(item.channelId, dataModel.startTime);
            int isCanCanel = template.reserveStore.getCancelFlag(item.channelId, dataModel.startTime);
            // For example, an id of 3 with flag 1 cancels, while an id of -1 or a flag of 0 leaves
            // everything as it is.
            if (isExist > -1 && isCanCanel == 1) {
                statusText.setText("预订");
                statusText.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserve_text));
                statusText.setBackgroundColor(template.context.getResources().getColor(R.color.category_tv_reserve_text_bg));
                LiveAlarmReceiver.cancelAlarm(template.context, item.channelId, dataModel.title, dataModel.startTime, template.viewFrom,  isExist);
                template.bindItemView(container, dataModel);
                Account.logEvent(template.context, "live_alarm_cancel");
            }
        }
    }
}
