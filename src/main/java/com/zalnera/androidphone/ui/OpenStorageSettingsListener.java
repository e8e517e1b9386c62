/*
 * Opens SettingsStorageActivity for a result with request code 1011. The settings activity
 * receives that same code in onActivityResult when the storage screen returns.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;

class OpenStorageSettingsListener implements View.OnClickListener {
    final SettingsActivity activity;

    OpenStorageSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent download = new Intent(activity, SettingsStorageActivity.class);
        activity.startActivityForResult(download, 1011);
    }
}
