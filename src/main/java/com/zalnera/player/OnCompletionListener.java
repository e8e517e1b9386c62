/*
 * Called once an engine reaches the end of its source.
 */
package com.zalnera.player;

/** Told when a player engine has played its source to the end. */
public interface OnCompletionListener {
	void onCompletion(PlayerEngine player);
}
