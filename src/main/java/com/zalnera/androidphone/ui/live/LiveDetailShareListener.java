/*
 * Sends a user's danmu text for the current live channel, using the sport fragment's channel key
 * and the player position divided by 100; nothing is sent unless both the player and the sport
 * fragment exist.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.danmu.DanmuManager;
import com.zalnera.androidphone.ui.singtoknown.detail.DanmuSendListener;

class LiveDetailShareListener implements DanmuSendListener {

    final LiveDetailActivity activity;

    LiveDetailShareListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String content) {
        if (activity.playerFragment != null && activity.sportFragment != null) {
            DanmuManager.sendDanmu(activity, content, activity.sportFragment.getChannelKey(), true,
                    activity.playerFragment.getPlayPosition() / 100L, null);
        }
    }

}
