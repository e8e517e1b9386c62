/*
 * Called once an engine has prepared its source.
 */
package com.zalnera.player;

/** Told when a player engine has prepared its source and can start. */
public interface OnPreparedListener {
	void onPrepared(PlayerEngine player);
}
