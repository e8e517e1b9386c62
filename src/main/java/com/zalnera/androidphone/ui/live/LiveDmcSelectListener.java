/*
 * Connects the player to a selected renderer device. The id passed to
 * DMCRenderListPopup.showIfNeeded is the live program id for live playback, the video's vid
 * otherwise, or 0 without a play item. The device is connected only when that call shows no popup,
 * and playerFragment must be non-null.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.androidphone.ui.detail.DmcSelectListener;
import com.zalnera.androidphone.ui.ms.dmc.DMCRenderListPopup;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;

class LiveDmcSelectListener implements DmcSelectListener {

    final LiveDetailActivity activity;

    LiveDmcSelectListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderSelected(DmcDevice device) {
        if (device != null) {

            long sid = 0;
            PlayItem playItem = activity.playerFragment.getPlayItem();
            if (playItem != null) {
                if (playItem.isLive()) {
                    sid = playItem.liveProgram.getId();
                } else if (playItem.video != null) {
                    sid = playItem.video.vid;
                }
            }

            boolean showRender = DMCRenderListPopup.showIfNeeded(activity, sid);
            if (!showRender) {
                activity.playerFragment.connectDevice(device);
            }
        } else {
            if (!activity.isSportMode()) {
            }
        }
    }

}
