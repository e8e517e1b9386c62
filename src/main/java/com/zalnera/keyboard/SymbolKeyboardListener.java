/*
 * Routes clicks on the symbol keyboard into the wrapper. Code -3 hides the symbol layer and
 * returns to the letters, and -4 also hides the keyboard. The next code calls notifyNext, and any
 * other code is sent on as a typed key.
 */
package com.zalnera.keyboard;

import android.view.View;

final class SymbolKeyboardListener implements SymbolKeyboardClickListener {
	
	final PPKeyboardWrapper keyboardWrapper;
	
	SymbolKeyboardListener(PPKeyboardWrapper keyboardWrapper) {
		this.keyboardWrapper = keyboardWrapper;
	}

	@Override
	public void onClick(int keyCode, String keyText) {
		if (keyCode == -3) { //返回字母键盘
			keyboardWrapper.symbolKeyboard.setVisibility(View.GONE);
		} else if (keyCode == -4) { //收起
			keyboardWrapper.symbolKeyboard.setVisibility(View.GONE);
			keyboardWrapper.hide();
		} else if (keyCode == keyboardWrapper.getResources().getInteger(R.integer.code_next)) {
			keyboardWrapper.notifyNext();
		} else {
			keyboardWrapper.dispatchKey(keyCode, keyText);
		}
	}

}
