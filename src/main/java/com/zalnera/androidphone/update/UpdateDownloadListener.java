/*
 * Waits for the update download to succeed, then installs the file named by
 * UpdateManager.currentApkName plus .apk from the download folder.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;

import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.androidphone.ui.download.DownloadHelper2;

import java.io.File;

/** Installs the update's APK (UpdateManager.currentApkName) once its download finishes. */
final class UpdateDownloadListener extends IDownloadListener.SimpleOnDownloadListener {
    final Activity activity;

    UpdateDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int id) {
        // The name is read when the download succeeds, not when the listener is made, so it must
        // still name this download at that moment.
        ApkInstaller.install(activity, new File(DownloadHelper2.getInstance(activity).getDownloadDir(), UpdateManager.currentApkName + ".apk"));
    }
}
