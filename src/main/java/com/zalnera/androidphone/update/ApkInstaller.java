/*
 * Installs an update package by handing an APK file to the system through an ACTION_VIEW intent.
 * The URL overload first downloads the file into a folder, writing to a .part file that is renamed
 * once the whole body is read. It then posts the install to the UI thread. It blocks on the
 * network, so it must run off the main thread.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Installs an update's APK: a file there, or one fetched first (off the main thread). */
public class ApkInstaller {

	static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	public static void install(Activity activity, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
		// The flag lets the installer open as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** Fetches the APK at url into dir, then installs it; false when the fetch failed. */
	public static boolean install(final Activity activity, String url, File dir) {
		// The file name is the URL's last path segment, with .apk added when it is missing, e.g.
		// ".../app_2" becomes "app_2.apk".
		String name = url.substring(url.lastIndexOf('/') + 1);
		final File apk = new File(dir, name.endsWith(".apk") ? name : name + ".apk");
		// Writing to a separate .part file means the .apk name appears only after the whole body
		// has been read.
		File part = new File(dir, apk.getName() + ".part");
		HttpURLConnection conn = null;
		try {
			dir.mkdirs();
			conn = HttpUtils.openConnection(url, false, null, HttpUtils.DEFAULT_TIMEOUT);
			// Any status other than 200 fails before any file is written.
			if (conn.getResponseCode() != 200) {
				LogUtils.error("update: apk not fetched: " + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// A failed rename reports failure and leaves the .part file where it is.
			if (!part.renameTo(apk)) {
				return false;
			}
		} catch (Exception e) {
			LogUtils.error("update: apk not fetched: " + e);
			// Only the partial file is deleted here; the connection is closed in the finally
			// block.
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Starting an activity is done on the UI thread; true is returned before the install
		// actually runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				install(activity, apk);
			}
		});
		return true;
	}
}
