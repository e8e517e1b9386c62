/*
 * Returns true for every touch, so the view it is set on never handles taps itself.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	
	final MainActivity activity;
	
	ConsumeTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
