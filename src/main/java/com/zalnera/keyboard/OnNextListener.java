/*
 * Callback with one method and no arguments, for the keyboard's next action.
 */
package com.zalnera.keyboard;

/**
 * Called when the keyboard's next (or send) key is pressed.
 */
public interface OnNextListener {
	public void onNext();
}
