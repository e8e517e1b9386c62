/*
 * Handles hardware keys on the edit box: delete is forwarded to the box once per press, arrow keys
 * are swallowed, and any other key falls through to normal handling.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.KeyEvent;
import android.view.View;

class KeyListener implements View.OnKeyListener {
	
	final MainActivity activity;
	
	KeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean isAccepted = false;
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			isAccepted = true;
			// Only ACTION_DOWN sends, but the up event is also consumed, so the edit box never
			// deletes locally.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				activity.coreSession.sendCommand(67);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			isAccepted = true;
		}

		return isAccepted;
	}
}
