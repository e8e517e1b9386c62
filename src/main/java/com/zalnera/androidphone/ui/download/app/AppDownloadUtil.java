/*
 * Fetches the download manager's tasks of the APK MIME type and, when an app id is given, keeps
 * only that app's tasks.
 */
package com.zalnera.androidphone.ui.download.app;

import android.content.Context;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;

import java.util.ArrayList;

/** The app downloads (APK files). */
public class AppDownloadUtil {

	static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/** The app downloads not yet finished; of the app id given, or all when it is null. */
	public static ArrayList<DownloadInfo> getDownloadingApps(Context context, String appSid) {
		ArrayList<DownloadInfo> apps = DownloadManager.getInstance(context).getAllTasks(APK_MIME_TYPE);
		if (appSid != null) {
			// Walking backwards lets remove(i) drop entries without skipping the one that would
			// shift into slot i.
			for (int i = apps.size() - 1; i >= 0; i--) {
				if (!appSid.equals(apps.get(i).appSid)) {
					apps.remove(i);
				}
			}
		}
		return apps;
	}
}
