/*
 * Passes touches on the pager's container to the pager's handleTouch and returns its result as
 * whether the event was consumed.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.view.MotionEvent;
import android.view.View;

class TheaterTouchListener implements View.OnTouchListener {
	final PPTheaterMomentFragment fragment;

	TheaterTouchListener(PPTheaterMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.pager.handleTouch(event);
	}
}
