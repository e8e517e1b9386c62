/*
 * Click handler for a category tab. It clears the selected state of the previous tab and sets it
 * on this one, so only one tab is ever selected. It then loads this category's symbol string into
 * the grid adapter.
 */
package com.zalnera.keyboard;

import android.view.View;
import android.widget.TextView;

final class SymbolCategoryClickListener implements View.OnClickListener {
	
	final PPSymbolKeyboard symbolKeyboard;
	final TextView categoryView;
	final String symbols;
	
	SymbolCategoryClickListener(PPSymbolKeyboard symbolKeyboard, TextView categoryView, String symbols) {
		this.symbolKeyboard = symbolKeyboard;
		this.categoryView = categoryView;
		this.symbols = symbols;
	}

	@Override
	public void onClick(View v) {
		if (symbolKeyboard.selectedCategory != null)
			symbolKeyboard.selectedCategory.setSelected(false);
		symbolKeyboard.selectedCategory = categoryView;
		categoryView.setSelected(true);
		symbolKeyboard.symbolAdapter.setSymbols(symbols);
	}

}
