/*
 * Starts the settings activity's video quality screen with false as its flag;
 * SettingsActionTrueListener passes true.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class SettingsActionFalseListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsActionFalseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startVideoQualityActivity(false);
    }
}
