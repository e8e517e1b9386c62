/*
 * Sleeping holds the thread that runs this task for SEARCH_WAIT, so the list display is handed to
 * the widget's own thread with post instead of being done here.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;

/**
 * Starts the casting control point again (it searches for renderers) and waits a moment for answers, then
 * has the widget show the list it found, on the UI thread.
 */
class DlnaSearchTask implements Runnable {
	/** How long renderers get to answer a search, in milliseconds. */
	static final long SEARCH_WAIT = 3000;

	final DlnaRefreshClickListener clickListener;

	DlnaSearchTask(DlnaRefreshClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		DMCUIReceiver.startDmc(clickListener.dlnaWidget.context);
		try {
			Thread.sleep(SEARCH_WAIT);
		} catch (InterruptedException e) {
			// An interrupt cuts the wait short and the flag is set again so the running thread
			// still sees it; the found list is posted anyway with whatever answered so far.
			Thread.currentThread().interrupt();
		}
		clickListener.dlnaWidget.post(new DlnaScanRunnable(this));
	}
}
