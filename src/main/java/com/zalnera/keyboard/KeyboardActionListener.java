/*
 * Turns KeyboardView key events into actions on the shared PPKeyboardWrapper. Negative control
 * codes toggle case, raise the symbol layer, hide the keyboard or delete. Codes taken from
 * resources move to the next field or swap the key layout. Every other code is typed as a single
 * character through dispatchKey. The class reads and writes the wrapper's fields directly:
 * keyboardView, symbolKeyboard, keyboards and currentKeyboardId.
 */
package com.zalnera.keyboard;

import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

final class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
	
	final PPKeyboardWrapper keyboardWrapper;
	
	KeyboardActionListener(PPKeyboardWrapper keyboardWrapper) {
		this.keyboardWrapper = keyboardWrapper;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Resources resources = keyboardWrapper.getResources();
		if (primaryCode == -1) { //大小写
			keyboardWrapper.toggleCase();
			// Case can change the label of every key, so all keys are redrawn.
			keyboardWrapper.keyboardView.invalidateAllKeys();
		} else if (primaryCode == -2) { //符号键盘
			keyboardWrapper.symbolKeyboard.setVisibility(View.VISIBLE);
			// The symbol layer takes the letter keyboard's current height, so the two match.
			keyboardWrapper.symbolKeyboard.updateKeyHeight(keyboardWrapper.keyboardView.getHeight());
		} else if (primaryCode == -4) { //收起
			keyboardWrapper.hide();
		} else if (primaryCode == -5) { //删除
			keyboardWrapper.dispatchKey(primaryCode, "");
		} else if (primaryCode == resources.getInteger(R.integer.code_next)
				|| primaryCode == resources.getInteger(R.integer.code_send)) {
			// The next key and the send key both lead to notifyNext.
			keyboardWrapper.notifyNext();
		} else if (primaryCode == resources.getInteger(R.integer.code_more)) {
			switchKeyboard(R.xml.keyboard_more);
		} else if (primaryCode == resources.getInteger(R.integer.code_abc)) {
			switchKeyboard(R.xml.keyboard_abc);
		} else {
			// Any other code is typed as its character; for example, 97 is typed as "a".
			keyboardWrapper.dispatchKey(primaryCode, String.valueOf((char) primaryCode));
		}
	}
	
	private void switchKeyboard(int keyboardId) {
		// Layouts are cached by XML id, so each one is parsed only once and then reused.
		Keyboard keyboard = keyboardWrapper.keyboards.get(keyboardId);
		if (keyboard == null) {
			keyboard = new Keyboard(keyboardWrapper.getContext(), keyboardId);
			keyboardWrapper.keyboards.put(keyboardId, keyboard);
		}
		keyboardWrapper.currentKeyboardId = keyboardId;
		keyboardWrapper.keyboardView.setKeyboard(keyboard);
	}

	@Override
	public void onText(CharSequence text) {
		// A key's output text is sent whole, with key code 0.
		keyboardWrapper.dispatchKey(0, text.toString());
	}

	// Presses, releases and swipes have nothing to do: keys act in onKey.
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
