/*
 * Main-thread step of a device refresh, posted by the delay task, that reloads the dialog's device
 * list.
 */
package com.zalnera.androidphone.ui.detail.dialog;

class DmcRefreshRunnable implements Runnable {
	
	final DmcRefreshDelayTask delayTask;
	
	DmcRefreshRunnable(DmcRefreshDelayTask delayTask) {
		this.delayTask = delayTask;
	}

	@Override
	public void run() {
		delayTask.refreshListener.dialog.refreshDevices();
	}
}
