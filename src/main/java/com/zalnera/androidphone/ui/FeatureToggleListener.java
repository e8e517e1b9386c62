/*
 * Saves the feature flag as the inverse of the toggle's current state and then flips the toggle to
 * match.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.data.config.SettingsConfig;

class FeatureToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ToggleButton toggle;

    FeatureToggleListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        // The value is read before the flip, so an unchecked toggle saves true and then becomes
        // checked.
        SettingsConfig.setFeatureEnabled(activity, !toggle.isChecked());
        toggle.setChecked(!toggle.isChecked());
    }
}
