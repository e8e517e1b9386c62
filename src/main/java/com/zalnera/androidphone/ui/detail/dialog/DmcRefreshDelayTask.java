/*
 * Runs off the main thread during a device refresh: sleeps 2000 ms, ignoring interruption, then
 * posts the list reload to the main looper of the dialog's context.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.os.Handler;

class DmcRefreshDelayTask implements Runnable {
	final DmcRefreshListener refreshListener;
	
	DmcRefreshDelayTask(DmcRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (Exception e) {}

		new Handler(refreshListener.dialog.context.getMainLooper())
				.post(new DmcRefreshRunnable(this));
	}
}
