/*
 * Estimates a stream's bit rate from download progress percentages, the file length and the time
 * kept by the StopWatch it extends. Each start call adds the progress so far into baseProgress,
 * and after an active start the next updateProgress value becomes the new starting point.
 */
package com.zalnera.androidphone.ui.videoplayer;

import com.zalnera.android.data.model.StopWatch;

class BitrateTracker extends StopWatch {
	private boolean active;
	private long fileLength;
	private int baseProgress = 0, startProgress, progressDelta = 0;

	public BitrateTracker() {
	}

	public void updateProgress(int currentProgress) {
		if (active) {
			startProgress = currentProgress;
			active = false;
		}
		if (currentProgress == 100)
			this.finish(true);
		progressDelta = currentProgress - startProgress;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public void start(boolean active) {
		this.active = active;
		baseProgress = getTotalProgress();
		progressDelta = 0;
	}

	/**
	 * Eight times the bytes loaded so far, divided by the duration: 1000 bytes at 50% over a
	 * duration of 4 gives 8*1000*50/100/4 = 1000; any zero input returns 0.
	 */
	public int getBitrate() {
		return (getTotalProgress() > 0 && this.getDuration() > 0 && fileLength > 0) ? (int) (8f
				* fileLength * getTotalProgress() / 100f / this.getDuration())
				: 0;
	}

	public int getTotalProgress() {
		return baseProgress + progressDelta;
	}
}
