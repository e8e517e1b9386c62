/*
 * Applies an orientation change only while cloud chaining is on. Portrait marks exit, schedules
 * closeMqtt 500 ms later, and hides then closes all tags. Any other orientation shows the tags and
 * calls start.
 */
package cn.com.zalrivik.venvy.msg;

import android.content.res.Configuration;
import android.view.View;

final class OrientationChangeRunnable implements Runnable {

	private final Configuration config;

	final VideoOverlayView controller;

	OrientationChangeRunnable(VideoOverlayView controller, Configuration config) {
		this.controller = controller;
		this.config = config;
	}

	public final void run() {
		if (controller.mSwitchCloudChain) {
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				controller.mExit = true;
				controller.mHander.postDelayed(new DelayedCloseMqttRunnable(this), 500L);
				if (controller.mShowTagLayout != null) {
					controller.mShowTagLayout.setTagVisibility(View.INVISIBLE);
				}
				if (controller.mShowTagLayout != null) {
					controller.mShowTagLayout.closeAll();
				}
			} else {
				if (controller.mShowTagLayout != null) {
					controller.mShowTagLayout.setTagVisibility(View.VISIBLE);
				}
				controller.start();
			}

		}
	}

}
