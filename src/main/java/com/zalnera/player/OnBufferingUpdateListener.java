/*
 * Listener for an engine's progress in buffering the source.
 */
package com.zalnera.player;

/** Told how much of the source a player engine has buffered, in percent. */
public interface OnBufferingUpdateListener {
	void onBufferingUpdate(PlayerEngine player, int percent);
}
