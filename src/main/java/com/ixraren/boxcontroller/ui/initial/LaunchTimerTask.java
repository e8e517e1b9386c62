/*
 * Runs once on the Timer's thread after the splash delay, starting the screen that
 * resolveNextIntent picks and closing the splash activity.
 */
package com.ixraren.boxcontroller.ui.initial;

import android.content.Intent;

import java.util.TimerTask;

class LaunchTimerTask extends TimerTask {
	final InitialActivity initialActivity;

	LaunchTimerTask(InitialActivity initialActivity) {
		this.initialActivity = initialActivity;
	}

	@Override
	public void run() {
		Intent intent = initialActivity.resolveNextIntent();
		initialActivity.startActivity(intent);
		initialActivity.finish();
	}
}
