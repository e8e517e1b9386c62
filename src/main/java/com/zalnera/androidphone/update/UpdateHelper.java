/*
 * Keeps per-version reminder flags in a private preferences file and checks the update folder for
 * a downloaded APK. remindUpdate writes a flag keyed by the version name. isApkDownloaded returns
 * true on a matching file before it looks at that flag.
 */
package com.zalnera.androidphone.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * What the user was told of an update: a version offered at start is not offered again by
 * reminder once it was shown (remindUpdate), or once its file is there.
 */
public class UpdateHelper {

	static final String PREFS = "update_settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Marks the version as shown to the user (or not). */
	public static void remindUpdate(Context context, String versionName, boolean shown) {
		// commit writes synchronously, so the flag is stored by the time the call returns.
		prefs(context).edit().putBoolean("reminded_" + versionName, shown).commit();
	}

	/**
	 * Whether the version needs no reminder: an APK of it (its name holding the version) is in the
	 * update folder, or (unless fileOnly) the user was shown it already.
	 */
	public static boolean isApkDownloaded(Context context, String versionName, boolean fileOnly) {
		File[] apks = UpdateManager.APK_DIR.listFiles(new ApkFileFilter());
		// A missing folder or a null version skips the file check. Matching is by substring, so
		// version "1.2" also matches a file named with "1.2.1".
		for (int i = 0; apks != null && versionName != null && i < apks.length; i++) {
			if (apks[i].getName().contains(versionName)) {
				return true;
			}
		}
		// With fileOnly true, a stored reminder flag is ignored.
		return !fileOnly && prefs(context).getBoolean("reminded_" + versionName, false);
	}
}
