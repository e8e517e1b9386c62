/*
 * Relays download events to the app market screen: a task being added or finishing makes the
 * screen recount its downloads, while other events keep the base listener's behavior.
 */
package com.zalnera.androidphone.ui.discover;

import com.zalnera.android.download.extend.IDownloadListener;

import java.lang.ref.WeakReference;

class DownloadRefreshListener extends IDownloadListener.SimpleOnDownloadListener {
	/**
	 * Weak, so registered listeners do not keep a closed screen reachable.
	 */
	private WeakReference<AppMarketActivity> activityRef = null;

	public DownloadRefreshListener(AppMarketActivity activity) {
		activityRef = new WeakReference<AppMarketActivity>(activity);
	}

	private void refreshActivity() {
		if (activityRef != null && activityRef.get() != null) {
			activityRef.get().refreshDownloadCount();
		}
	}
	
	@Override
	public void onTaskAdd(int id) {
		refreshActivity();
	}

	@Override
	public void onSuccess(int id) {
		refreshActivity();
	}
}
