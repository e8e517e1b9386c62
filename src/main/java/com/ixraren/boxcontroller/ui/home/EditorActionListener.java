/*
 * Turns the soft keyboard's action button or a hardware Enter into the IME enter command, and
 * consumes every editor action.
 */
package com.ixraren.boxcontroller.ui.home;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	
	final MainActivity activity;

	EditorActionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for an IME action; with a key event only Enter's ACTION_UP passes, so one
		// hardware press sends once, not on both down and up.
		if (event == null
				|| (event != null
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP)) {
			
			activity.coreSession.sendText("IME_enter_key");
			
		}
		return true;
	}
}
