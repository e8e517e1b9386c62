/*
 * Removes one download, both as a task and as a file on disk.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.download.extend.DownloadManager;

import java.io.File;

/** Deletes a download: its record, its task and its file. */
public class DownloadFileDeleter {

	public static void delete(Context context, long id, String path) {
		// true is passed as the second argument of deleteTask.
		DownloadManager.getInstance(context).deleteTask(id, true);
		// A null or empty path skips the file step, so only the task is removed.
		if (!TextUtils.isEmpty(path)) {
			new File(path).delete();
		}
	}
}
