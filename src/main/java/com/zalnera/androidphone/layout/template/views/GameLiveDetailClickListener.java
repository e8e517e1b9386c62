/*
 * Starts playback for the captured game-live program. It hands the program, the template's context
 * and reservation store, and the constant "104" to LiveScheduleUtils.startAlarmPlayback.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.View;

import com.zalnera.android.data.model.gamelive.GameLiveProgram;
import com.zalnera.androidphone.ui.live.LiveScheduleUtils;

class GameLiveDetailClickListener implements View.OnClickListener {

    final GameLiveRecomTemplate template;
    final GameLiveProgram dataModel;

    GameLiveDetailClickListener(GameLiveRecomTemplate template, GameLiveProgram dataModel) {
        this.template = template;
        this.dataModel = dataModel;
    }

    @Override
    public void onClick(View view) {
        LiveScheduleUtils.startAlarmPlayback(template.context, dataModel, template.reserveStore, "104");
    }
}
