/*
 * Opens SettingsCodecActivity from the settings screen with an explicit intent that carries no
 * extras. No result is requested.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

class OpenCodecSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    OpenCodecSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent codec = new Intent(activity, SettingsCodecActivity.class);
        activity.startActivity(codec);
    }
}
