/*
 * Flips the DMC setting held by DownloadHelper2 and shows the new value on the toggle. It then
 * starts or stops DMC through DMCUIReceiver according to isDmcActive, and logs how long that took.
 */
package com.zalnera.androidphone.ui;

import android.os.SystemClock;
import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;

class DmcToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final DownloadHelper2 download;
    final ToggleButton toggle;

    DmcToggleListener(SettingsActivity activity, DownloadHelper2 download, ToggleButton toggle) {
        this.activity = activity;
        this.download = download;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        boolean setop;
        // The new value is the inverse of the stored isDmcEnabled, not of the toggle, so the
        // stored setting drives what the toggle shows.
        if (!download.isDmcEnabled()) {
            setop = true;
        } else {
            setop = false;
        }
        download.setDmcEnabled(setop);
        toggle.setChecked(setop);
        // The elapsedRealtime readings bracket only the start or stop call; the logged time is the
        // difference in milliseconds.
        long l = SystemClock.elapsedRealtime();
        // The choice follows isDmcActive, read after the new value is stored, rather than setop
        // itself.
        if (download.isDmcActive()) {
            DMCUIReceiver.startDmc(activity);
        } else {
            DMCUIReceiver.stopDmc(activity);
        }
        LogUtils.error("DLNASdk_app SettingsActivity start dmc? or stop dmc?: comsume time=" + (SystemClock.elapsedRealtime() - l));
    }
}
