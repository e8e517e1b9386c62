/*
 * Turns a download's state into a system notification. DownloadManager.report calls update on
 * every stored change of a download that has a handler, and the id from makeNotification decides
 * whether the download is shown and under which notification.
 */
package com.zalnera.android.download.extend;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalnera.android.download.provider.DownloadInfo;

/**
 * The notification of one download: makeNotification gives its id, 0 for a download shown in no
 * notification (an ad's material, say).
 */
public abstract class BaseNotificationHandler {

	public abstract int makeNotification();

	/** Shows the download's progress under the notification's id, or removes it when done. */
	void update(Context context, DownloadInfo info) {
		int id = makeNotification();
		if (id == 0) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A finished download takes its notification away instead of showing a full bar.
		if (info.mControl == DownloadInfo.CONTROL_DONE) {
			manager.cancel(id);
			return;
		}
		// The product is taken in long before the cast to int, so large sizes do not overflow;
		// e.g. 250 of 1000 bytes gives 25. A total of 0 or less gives 0 and an indeterminate bar.
		int percent = info.mTotalBytes > 0 ? (int) (info.mCurrentBytes * 100 / info.mTotalBytes) : 0;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(info.mTitle)
				.setProgress(100, percent, info.mTotalBytes <= 0)
				.setOngoing(info.mControl == DownloadInfo.CONTROL_RUN)
				.build();
		manager.notify(id, notification);
	}
}
