/*
 * Runnable that reposts itself, moving an AnimProgress forward by 15 every 10 ms while the
 * progress is pressed, and calling its click listener when the angle is at 360.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.view.View;

/**
 * 进度递增任务
 *
 */
class ProgressIncrementTask implements Runnable {

	final AnimProgress progress;
	final View view;
	
	ProgressIncrementTask(AnimProgress progress, View view) {
		this.progress = progress;
		this.view = view;
	}

	@Override
	public void run() {
		// The listener fires on the run after the angle reaches 360: a run at 345 sets 360 and
		// reposts, then the next run sees 360, calls onProgressClick and stops.
		if (progress.angle == 360 && progress.listener != null) {
			progress.listener.onProgressClick(view);
		}

		if (progress.angle < 360 && progress.pressed) {
			progress.angle += 15;
			progress.setProgress(progress.angle);
			progress.postDelayed(this, 10);
		}
	}

}
