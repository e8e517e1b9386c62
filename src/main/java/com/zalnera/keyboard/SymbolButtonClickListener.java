/*
 * Click handler for a fixed symbol-keyboard button. It passes its stored key code with empty text
 * to clickListener, and does nothing while none is set.
 */
package com.zalnera.keyboard;

import android.view.View;

final class SymbolButtonClickListener implements View.OnClickListener {
	
	final PPSymbolKeyboard symbolKeyboard;
	final int keyCode;
	
	SymbolButtonClickListener(PPSymbolKeyboard symbolKeyboard, int keyCode) {
		this.symbolKeyboard = symbolKeyboard;
		this.keyCode = keyCode;
	}

	@Override
	public void onClick(View v) {
		if (symbolKeyboard.clickListener != null)
			symbolKeyboard.clickListener.onClick(keyCode, "");
	}

}
