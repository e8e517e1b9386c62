/*
 * Flips Wi-Fi autoplay. The stored flag is set to the opposite of the toggle's old state and the
 * toggle is flipped to match, so an unchecked toggle saves true and becomes checked.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.util.ConfigUtil;

class WifiAutoplayToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ToggleButton toggle;

    WifiAutoplayToggleListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        boolean oldChecked = toggle.isChecked();
        ConfigUtil.setWifiAutoplayEnabled(activity, !oldChecked);
        toggle.setChecked(!oldChecked);
    }
}
