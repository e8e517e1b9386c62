/*
 * Callback for typed keys; keyText can be empty, so check keyCode too.
 */
package com.zalnera.keyboard;

/**
 * Receives each key the keyboard types: its code (-5 for delete) and the text it inserts.
 */
public interface KeyListener {
	public void onKey(int keyCode, String keyText);
}
