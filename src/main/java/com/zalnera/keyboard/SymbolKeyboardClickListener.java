/*
 * Listener interface that the symbol keyboard reports its key presses through.
 */
package com.zalnera.keyboard;

/**
 * Receives the symbol keyboard's keys: a symbol with its text, or a button's code with no text.
 */
public interface SymbolKeyboardClickListener {
	public void onClick(int keyCode, String keyText);
}
