/*
 * Implemented by ChannelDmcListener, which forwards the device to the player.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

public interface DmcSelectListener {
    /**
     * 选择设备回调
     */
    void onRenderSelected(DmcDevice selectedDevice);
}
