/*
 * Each tick runs under the view's lock, adds one refresh interval to elapsed, posts the progress
 * to the view and sends message 9 once the time is up. The volatile stopped flag silences later
 * ticks until reset clears it.
 */
package com.zalnera.androidphone.ad.layout;

import java.util.TimerTask;

/**
 * The start screen ad's countdown, a tick every refresh interval on the timer's thread: the skip
 * label shows the seconds left, and at zero the ad ends (message 9).
 */
class CountDownTask extends TimerTask {
	final StartPageAdView view;
	int totalSeconds;
	int leftSeconds;
	private int elapsed;
	private volatile boolean stopped;

	CountDownTask(StartPageAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		view.lock.lock();
		try {
			elapsed += StartPageAdView.refreshInterval;
			// With totalSeconds 5 and 1500 ms elapsed, 5 - 1 gives 4 seconds left. The floor at
			// zero keeps late ticks from going negative.
			leftSeconds = Math.max(0, totalSeconds - elapsed / 1000);
			view.postCountdownText(elapsed, totalSeconds * 1000);
			if (elapsed >= totalSeconds * 1000) {
				stopped = true;
				view.messageHandler.sendMessage(view.messageHandler.obtainMessage(9, view.impressionId, 0, null));
			}
		} finally {
			view.lock.unlock();
		}
	}

	void stop() {
		stopped = true;
		cancel();
	}

	/** Counts from the start again. */
	void reset() {
		elapsed = 0;
		stopped = false;
	}
}
