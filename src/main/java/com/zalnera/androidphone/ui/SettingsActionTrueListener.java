/*
 * Starts the settings activity's video quality screen with true as its flag;
 * SettingsActionFalseListener passes false.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

class SettingsActionTrueListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsActionTrueListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startVideoQualityActivity(true);
    }
}
