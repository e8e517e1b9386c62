/*
 * Touch filter for the keyboard view. It returns true, which consumes the event, only for
 * ACTION_MOVE; down and up events return false, so the view still handles them.
 */
package com.zalnera.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Uses up the moves of a press on the keyboard, so a key is typed where the finger lifts and a
 * slide is never taken for a swipe.
 */
final class KeyboardTouchListener implements View.OnTouchListener {
	
	final PPKeyboardWrapper keyboardWrapper;
	
	KeyboardTouchListener(PPKeyboardWrapper keyboardWrapper) {
		this.keyboardWrapper = keyboardWrapper;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return event.getAction() == MotionEvent.ACTION_MOVE;
	}

}
