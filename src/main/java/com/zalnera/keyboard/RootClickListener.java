/*
 * Click handler for the symbol keyboard's root view. It keeps the keyboard but acts on nothing; it
 * only absorbs the click.
 */
package com.zalnera.keyboard;

import android.view.View;

final class RootClickListener implements View.OnClickListener {
	
	final PPSymbolKeyboard symbolKeyboard;
	
	RootClickListener(PPSymbolKeyboard symbolKeyboard) {
		this.symbolKeyboard = symbolKeyboard;
	}

	@Override
	public void onClick(View v) {
		// A click between the symbol keys is used up here, so it never reaches the letter
		// keyboard that lies under the symbol keyboard.
	}

}
