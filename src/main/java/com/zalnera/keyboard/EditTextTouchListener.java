/*
 * Swaps the system keyboard for the custom one when an EditText is tapped.
 */
package com.zalnera.keyboard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class EditTextTouchListener implements View.OnTouchListener {
	
	final Context context;
	final EditText editText;
	final PPKeyboardWrapper keyboardWrapper;
	final OnEditTouchListener touchListener;
	
	EditTextTouchListener(Context context, EditText editText, PPKeyboardWrapper keyboardWrapper, OnEditTouchListener touchListener) {
		this.context = context;
		this.editText = editText;
		this.keyboardWrapper = keyboardWrapper;
		this.touchListener = touchListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on finger-up, after the field has had the touch. It hides the system IME,
		// shows the wrapper, and then lets the optional listener decide whether the touch is
		// consumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			SoftKeyboardHelper.hideSystemKeyboard(context, editText);
			keyboardWrapper.setVisibility(View.VISIBLE);
			if(touchListener != null)
				return touchListener.onTouch(v, event);
		}
		
		// Returning false leaves the EditText's own touch handling, such as focus and cursor
		// placement, in effect.
		return false;
	}

}
