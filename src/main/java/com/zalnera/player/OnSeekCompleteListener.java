/*
 * Called once an engine finishes a seek.
 */
package com.zalnera.player;

/** Told when a player engine has finished a seek. */
public interface OnSeekCompleteListener {
	void onSeekComplete(PlayerEngine player);
}
