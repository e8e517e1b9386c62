/*
 * Switches storage to the outer location without asking. It unchecks the inner toggle, checks the
 * outer one and passes name to DownloadHelper2 as the storage path.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

import com.zalnera.androidphone.ui.download.DownloadHelper2;

class StorageSwitchClickListener implements View.OnClickListener {
    final SettingsStorageActivity activity;
    final String name;

    StorageSwitchClickListener(SettingsStorageActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        activity.innerToggle.setChecked(false);
        activity.outerToggle.setChecked(true);
        DownloadHelper2.getInstance(activity).setStoragePath(name);
    }
}
