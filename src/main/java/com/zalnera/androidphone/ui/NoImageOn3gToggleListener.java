/*
 * Saves the 3G no-image flag and flips the toggle.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.zalnera.android.util.ConfigUtil;

class NoImageOn3gToggleListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ToggleButton toggle;

    NoImageOn3gToggleListener(SettingsActivity activity, ToggleButton toggle) {
        this.activity = activity;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        boolean oldChecked = toggle.isChecked();
        // The saved value is the old checked state, so a checked toggle saves true and then shows
        // unchecked.
        ConfigUtil.set3GNoImage(activity, oldChecked);
        toggle.setChecked(!oldChecked);
    }
}
