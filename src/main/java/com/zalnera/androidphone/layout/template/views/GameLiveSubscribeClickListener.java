package com.zalnera.androidphone.layout.template.views;

import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.gamelive.GameLiveChannel;
import com.zalnera.android.data.model.gamelive.GameLiveProgram;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.LiveAlarmReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Date;

/**
 * Reserves a game live program and sets an alarm for it; nothing happens when the channel is null.
 */
class GameLiveSubscribeClickListener implements View.OnClickListener {

    final GameLiveRecomTemplate template;
    final GameLiveChannel item;
    final GameLiveProgram dataModel;
    final TextView statusText;
    final View container;

    GameLiveSubscribeClickListener(GameLiveRecomTemplate template, GameLiveChannel item, GameLiveProgram dataModel, TextView statusText, View container) {
        this.template = template;
        this.item = item;
        this.dataModel = dataModel;
        this.statusText = statusText;
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        if (item != null) {
            // addReserve returns the new row id, and a value of -1 or below means the insert
            // failed.
            long id = template.reserveStore.addReserve(item.channelId, dataModel.title, dataModel.startTime, dataModel.endTime, new Date().getTime(), 1, "", "104");
            // The UI and alarm are only updated after a successful insert, so a failed store write
            // leaves the button showing its old state.
            if (id > -1) {
                statusText.setText("已预订");
                statusText.setTextColor(template.context.getResources().getColor(R.color.category_tv_reserved_text));
                statusText.setBackgroundColor(template.context.getResources().getColor(R.color.default_bule_color));
                // The long row id is passed through its string form to ParseUtil.parseInt to get
                // the int alarm id.
                LiveAlarmReceiver.addAlarm(template.context, item.channelId, dataModel.title, dataModel.startTime, template.viewFrom, ParseUtil.parseInt("" + id));
                template.bindItemView(container, dataModel);
                Account.logEvent(template.context, "live_alarm_click");
            }
        }
    }
}
