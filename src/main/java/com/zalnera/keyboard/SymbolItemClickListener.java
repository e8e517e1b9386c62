/*
 * Handler for a tap on a grid cell. It sends the cell's symbol, with the symbol's first code point
 * as the key code, so a character above U+FFFF keeps its full code.
 */
package com.zalnera.keyboard;

import android.view.View;
import android.widget.AdapterView;

final class SymbolItemClickListener implements AdapterView.OnItemClickListener {
	
	final PPSymbolKeyboard symbolKeyboard;
	
	SymbolItemClickListener(PPSymbolKeyboard symbolKeyboard) {
		this.symbolKeyboard = symbolKeyboard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String symbol = symbolKeyboard.symbolAdapter.getItem(position);
		if (symbolKeyboard.clickListener != null)
			symbolKeyboard.clickListener.onClick(symbol.codePointAt(0), symbol);
	}

}
