/*
 * Listener for the engine's info events; BaseVideoView reacts to 701 and 702 and reports every
 * event as handled.
 */
package com.zalnera.player;

/**
 * Told of a player engine's information events (701 buffering starts, 702 buffering ends, as
 * Android's MediaPlayer numbers them); returns true when it handled the event.
 */
public interface OnInfoListener {
	boolean onInfo(PlayerEngine player, int what, int extra);
}
