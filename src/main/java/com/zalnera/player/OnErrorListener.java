/*
 * Listener for engine errors; the boolean goes back to the engine.
 */
package com.zalnera.player;

/** Told of a player engine's error; returns true when it handled the error. */
public interface OnErrorListener {
	boolean onError(PlayerEngine player, int what, int extra);
}
