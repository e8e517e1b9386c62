/*
 * Optional hook run after a bound EditText is tapped; returning true consumes the touch.
 */
package com.zalnera.keyboard;

import android.view.MotionEvent;
import android.view.View;

public interface OnEditTouchListener {
	public boolean onTouch(View v, MotionEvent event);
}
