/*
 * Keeps the edit box growing only, and turns each change into a remote command. Appended text is
 * sent as it is typed; a newline or a deletion is undone locally and sent as enter or delete.
 * MainActivity.lastText holds the text already sent.
 */
package com.ixraren.boxcontroller.ui.home;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;

class ImeTextWatcher implements TextWatcher {
	
	final MainActivity activity;
	
	ImeTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = activity.inputEdit.getText().toString();
		// Example with lastText "ab": "abc" sends "for_IME:c" and stores "abc"; "ab\n" restores
		// "ab" and sends the enter command; "a" restores "ab" and sends KEYCODE_DEL.
		if (newText.length() > activity.lastText.length()) {
			String newChar = newText.substring(activity.lastText.length());
			if(newChar.equals("\n")) {
				// Restoring the text fires this watcher again with equal lengths, so neither
				// branch runs twice; setSelection moves the cursor back to the end.
				activity.inputEdit.setText(activity.lastText);
				Selection.setSelection(activity.inputEdit.getText(), activity.lastText.length());
				activity.coreSession.sendText("IME_enter_key");
			} else {
				activity.coreSession.sendText("for_IME:" + newChar);
				activity.lastText = newText;
			}
		} else if (newText.length() < activity.lastText.length() && activity.lastText.length() > 0) {
			activity.inputEdit.setText(activity.lastText);
			Selection.setSelection(activity.inputEdit.getText(), activity.lastText.length());
			activity.coreSession.sendCommand(KeyEvent.KEYCODE_DEL);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
}
