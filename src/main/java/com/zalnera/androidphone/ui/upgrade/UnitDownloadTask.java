/*
 * Downloads one unit into files/upgrade/<name>.part and renames it to files/upgrade/<name>. Only
 * after the rename does it save the new version through UpgradeManager, so a recorded version
 * always has a finished file behind it. A non-200 answer or any exception is logged and leaves the
 * recorded version as it was.
 */
package com.zalnera.androidphone.ui.upgrade;

import android.content.Context;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Fetches one unit's new version into files/upgrade/&lt;unit&gt; and records its version once it is whole. */
class UnitDownloadTask implements Runnable {
    final Context context;
    final UpgradeUnit unit;
    final String version;
    final String url;

    UnitDownloadTask(Context context, UpgradeUnit unit, String version, String url) {
        this.context = context;
        this.unit = unit;
        this.version = version;
        this.url = url;
    }

    @Override
    public void run() {
        File dir = new File(context.getFilesDir(), "upgrade");
        // The result is ignored. If the folder cannot be made, opening the part file throws and
        // the task ends in the catch.
        dir.mkdirs();
        File part = new File(dir, unit.getUnitName() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = HttpUtils.openConnection(url, false, null, HttpUtils.DEFAULT_TIMEOUT);
            if (conn.getResponseCode() != 200) {
                LogUtils.error("upgrade " + unit + ": HTTP " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            File done = new File(dir, unit.getUnitName());
            // The version is saved only when the rename succeeds. A failed rename keeps the old
            // version, so a later check offers the unit again.
            if (part.renameTo(done)) {
                UpgradeManager.saveVersion(context, unit, version);
            }
        } catch (Exception e) {
            LogUtils.error("upgrade " + unit + ": " + e);
        } finally {
            // After a successful rename the part file no longer exists. On every other path this
            // removes the partial download.
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
