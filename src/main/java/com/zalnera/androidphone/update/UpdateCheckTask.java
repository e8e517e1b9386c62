/*
 * Runs the update request on an AsyncTask worker thread and hands the resulting rules to the
 * callback on the UI thread.
 */
package com.zalnera.androidphone.update;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Asks the update server (1: the check at start, 2: the user's own check) in the background and
 * hands its rules to the callback.
 */
public class UpdateCheckTask extends AsyncTask<Context, Void, ArrayList<UpdateInfo>> {

	private final int appFrom;
	private final UpdateCallback callback;

	public UpdateCheckTask(int appFrom, UpdateCallback callback) {
		this.appFrom = appFrom;
		this.callback = callback;
	}

	@Override
	protected ArrayList<UpdateInfo> doInBackground(Context... contexts) {
		// Only the first context is used; with none, the result is null, which the callback
		// receives just as it would a failed request.
		return contexts.length == 0 ? null : UpdateManager.requestUpdateInfo(contexts[0], appFrom);
	}

	@Override
	protected void onPostExecute(ArrayList<UpdateInfo> values) {
		// With no callback, the result is dropped.
		if (callback != null) {
			callback.onResult(values);
		}
	}
}
