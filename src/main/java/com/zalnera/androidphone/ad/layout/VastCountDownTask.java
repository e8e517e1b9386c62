/*
 * Every tick runs under the view's lock, so its counters and the view's state change one at a
 * time. pause only silences the ticks, and reset prepares the task for the next ad.
 */
package com.zalnera.androidphone.ad.layout;

import com.zalnera.android.ad.vast.model.VastAdType;

import java.util.TimerTask;

/**
 * Counts a VAST ad down on the timer's thread, a tick every refresh interval: the seconds left of
 * the whole pre-roll go to the count listener, a video's quartiles are told as messages 5 to 8,
 * and an image ad ends (message 9) when its own time is up. skipTime is when the ad may be
 * skipped (with skipMode on).
 */
class VastCountDownTask extends TimerTask {
	final VastAdView view;
	/** Seconds of the whole pre-roll, and how many are left. */
	int totalTime;
	int leftTime;
	int skipTime;
	boolean skipMode;
	int adType;
	/** Milliseconds played of the current ad. */
	int playedCount;
	private volatile boolean paused;
	private int quartile;
	private int startLeft = -1;

	VastCountDownTask(VastAdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (paused) {
			return;
		}
		view.lock.lock();
		try {
			// The first tick keeps leftTime as startLeft, and later counts are derived from it
			// rather than decremented. With 30 left and 2500 ms played, the count shows 28.
			if (startLeft < 0) {
				startLeft = leftTime;
			}
			playedCount += VastAdView.refreshInterval;
			int left = Math.max(0, startLeft - playedCount / 1000);
			if (left != leftTime) {
				leftTime = left;
			}
			if (view.countListener != null) {
				view.countListener.onCountChanged(leftTime);
			}
			int duration = view.adController == null || view.adController.getCurrentAd() == null ? 0
					: view.adController.getCurrentAd().duration * 1000;
			if (duration > 0) {
				// Each tick sends every quartile message not yet sent, up to reached + 1 and
				// capped at four. For a 20 s ad the first tick sends 5, 5000 ms sends 6, 10000 ms
				// sends 7 and 15000 ms sends 8.
				int reached = playedCount * 4 / duration;
				while (quartile < Math.min(reached, 3) + 1 && quartile < 4) {
					view.messageHandler.sendMessage(view.messageHandler.obtainMessage(5 + quartile, view.impressionId, 0, null));
					quartile++;
				}
				if (adType == VastAdType.IMAGE && playedCount >= duration) {
					paused = true;
					view.messageHandler.sendMessage(view.messageHandler.obtainMessage(9, view.impressionId, 0, null));
				}
			}
		} finally {
			view.lock.unlock();
		}
	}

	/** The ad may be skipped now. */
	boolean canSkip() {
		// Whole seconds are compared: with skipTime 5, 4999 ms played counts as 4, so no skip yet.
		return skipMode && playedCount / 1000 >= skipTime;
	}

	void pause() {
		paused = true;
	}

	void resume() {
		paused = false;
	}

	/** A new ad of the pre-roll begins: its own count starts again. */
	void reset() {
		playedCount = 0;
		quartile = 0;
		startLeft = -1;
		paused = false;
	}
}
