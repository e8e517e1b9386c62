/*
 * The callbacks DownloadManager makes for one task: onTaskAdd on the thread that adds it, and
 * onSuccess or onFailure posted to the main thread.
 */
package com.zalnera.android.download.extend;

/**
 * Told of one download task: added (with its id), finished, failed (with the HTTP status, or 0
 * when no answer came).
 */
public interface IDownloadListener {

	void onTaskAdd(int id);

	void onSuccess(int id);

	void onFailure(int id, int status);

	/** A listener for those of the events it overrides. */
	abstract class SimpleOnDownloadListener implements IDownloadListener {

		@Override
		public void onTaskAdd(int id) {
		}

		@Override
		public void onSuccess(int id) {
		}

		@Override
		public void onFailure(int id, int status) {
		}
	}
}
