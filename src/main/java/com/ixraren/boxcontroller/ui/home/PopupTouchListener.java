/*
 * Closes the More popup on any touch of its content when built with dismissOnTouch, and returns
 * false so the touched buttons still get their clicks.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	
	final MainActivity activity;
	private final boolean dismissOnTouch;

	PopupTouchListener(MainActivity activity, boolean dismissOnTouch) {
		this.activity = activity;
		this.dismissOnTouch = dismissOnTouch;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (dismissOnTouch) {
			activity.dismissMorePopup();
		}

		return false;
	}
}
