package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.ms.dmc.DMCRenderListPopup;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

/**
 * Sends playback to the chosen render device unless shouldIntercept blocks it for the current
 * video.
 */
class ChannelDmcListener implements DmcSelectListener {

    final ChannelDetailActivity activity;

    ChannelDmcListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderSelected(DmcDevice selectedDevice) {
        if (null != activity.currentVideo) {
            if (null != selectedDevice
                    && !DMCRenderListPopup.shouldIntercept(activity,
                    activity.currentVideo.getVid())) {
                activity.detailFragment.playOnDevice(selectedDevice);
            }
        }
    }
}
