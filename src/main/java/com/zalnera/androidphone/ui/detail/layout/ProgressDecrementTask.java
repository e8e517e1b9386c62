/*
 * Runnable that reposts itself, moving an AnimProgress back by 15 every 10 ms while the progress
 * is not pressed and its angle is at least 1.
 */
package com.zalnera.androidphone.ui.detail.layout;

/**
 * 进度递减任务
 *
 */
class ProgressDecrementTask implements Runnable {
	
	final AnimProgress progress;
	
	ProgressDecrementTask(AnimProgress progress) {
		this.progress = progress;
	}
	
	@Override
	public void run() {
		if (progress.angle >= 1 && !progress.pressed) {
			// Starting from 360, it takes 24 steps to reach 0, where the guard stops it.
			progress.angle -= 15;
			progress.setProgress(progress.angle);
			progress.postDelayed(this, 10);
		}
	}
	
}
