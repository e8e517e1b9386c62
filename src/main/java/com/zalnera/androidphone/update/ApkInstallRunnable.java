/*
 * Runs on a background thread for a startup update of model 3: the app is exited first, then the
 * APK at the update URL is installed using the shared APK directory.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;

import com.zalnera.androidphone.utils.AppHelper;

final class ApkInstallRunnable implements Runnable {
    final Activity activity;
    final UpdateInfo info;

    ApkInstallRunnable(Activity activity, UpdateInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        AppHelper.getInstance().exitAppDefault(activity);
        ApkInstaller.install(activity, info.url, UpdateManager.APK_DIR);
    }
}
