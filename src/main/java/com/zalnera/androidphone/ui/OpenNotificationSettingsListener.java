/*
 * Opens SettingsNotificationActivity from the settings screen with an explicit intent that carries
 * no extras. No result is requested back.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

class OpenNotificationSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    OpenNotificationSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent notification = new Intent(activity, SettingsNotificationActivity.class);
        activity.startActivity(notification);
    }
}
