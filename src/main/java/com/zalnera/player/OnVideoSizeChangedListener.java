/*
 * Listener for an engine's video dimensions, in pixels.
 */
package com.zalnera.player;

/** Told the size of the video a player engine decodes, when it is known or changes. */
public interface OnVideoSizeChangedListener {
	void onVideoSizeChanged(PlayerEngine player, int width, int height);
}
