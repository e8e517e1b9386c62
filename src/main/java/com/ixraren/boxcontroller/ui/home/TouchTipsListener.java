package com.ixraren.boxcontroller.ui.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hides the touch hint on any touch of the pad and returns false, so TouchPadView still receives
 * the gesture.
 */
class TouchTipsListener implements View.OnTouchListener {
	
	final MainActivity activity;
	
	TouchTipsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.touchTips.setVisibility(View.GONE);
		return false;
	}
}
