/*
 * Compares the version code stored by an update check with the installed version code, and deletes
 * the downloaded installers when the stored one is no newer.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;

import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.androidphone.update.UpdateManager;
import com.zalnera.androidphone.utils.AppHelper;

/**
 * At start: once the version that an update check offered (kept as "update_version") is the one
 * installed, or older, its downloaded installer packages are of no more use and are deleted.
 */
class MainClearDownloadRunnable implements Runnable {
    final MainFragmentActivity activity;
    final Context context;

    MainClearDownloadRunnable(MainFragmentActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // The default is 0 when no check has ever stored a version, so the files are then always
        // deleted. For example, 120 offered with 120 installed deletes them, while 121 offered
        // with 120 installed keeps them.
        long offered = PreferencesUtils.getPreferences(context).getLong("update_version", 0);
        if (offered <= AppHelper.getAppVersionCode(context)) {
            UpdateManager.deleteApkFiles();
        }
    }
}
