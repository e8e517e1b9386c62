/*
 * Delivers delayed messages to the app market screen, passing each message's arg1 as the tips
 * visibility, but only while that activity is still reachable and not finishing.
 */
package com.zalnera.androidphone.ui.discover;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {
	private WeakReference<AppMarketActivity> activityRef = null;

	public ActivityHandler(AppMarketActivity activity) {
		activityRef = new WeakReference<AppMarketActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
			activityRef.get().setTipsVisibility(msg.arg1);
		}
	}
}
