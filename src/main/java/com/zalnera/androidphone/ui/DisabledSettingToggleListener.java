/*
 * Handles taps on a toggle by flipping it by hand and saving the result through
 * SettingsConfig.setSettingDisabled.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.config.SettingsConfig;

class DisabledSettingToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ToggleButton toggle;

    DisabledSettingToggleListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The stored flag is the inverse of the toggle state.
        if (toggle.isChecked()) {
            // Going from checked to unchecked saves true. The else branch saves false as the
            // toggle turns on.
            toggle.setChecked(false);
            SettingsConfig.setSettingDisabled(activity, true);
        } else {
            toggle.setChecked(true);
            SettingsConfig.setSettingDisabled(activity, false);
        }
    }
}
