/*
 * Passes a device chosen from the render list to the player fragment's connectDevice. It only does
 * so when a current video exists, the device is non-null and DMCRenderListPopup.shouldIntercept
 * returns false for that video's id; otherwise the selection is ignored.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.ms.dmc.DMCRenderListPopup;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

class ChannelDmcListener implements DmcSelectListener {

    final ChannelDetailActivity activity;

    ChannelDmcListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderSelected(DmcDevice selectedDevice) {
        if (null != activity.serialFragment && null != activity.serialFragment.getCurrentVideo()) {
            if (null != selectedDevice
                    && !DMCRenderListPopup.shouldIntercept(activity,
                    activity.serialFragment.getCurrentVideo().getVid())) {
                activity.playerFragment.connectDevice(selectedDevice);
            }
        }
    }
}
