/*
 * Flips a toggle on each tap and saves its new state with SettingsConfig.setSettingEnabled. After
 * the tap, the stored flag equals the toggle's checked state.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.config.SettingsConfig;

class EnabledSettingToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ToggleButton toggle;

    EnabledSettingToggleListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // A checked toggle becomes unchecked and saves false; an unchecked one becomes checked and
        // saves true.
        if (toggle.isChecked()) {
            toggle.setChecked(false);
            SettingsConfig.setSettingEnabled(activity, false);
        } else {
            toggle.setChecked(true);
            SettingsConfig.setSettingEnabled(activity, true);
        }
    }
}
