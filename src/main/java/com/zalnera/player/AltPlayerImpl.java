/*
 * SystemPlayer built with the flags false and true; BaseVideoView creates it with the application
 * context.
 */
package com.zalnera.player;

import android.content.Context;

/**
 * The other audio-only player: sound only, and it keeps the CPU awake so that playback goes on
 * with the screen off.
 */
public class AltPlayerImpl extends SystemPlayer {
	public AltPlayerImpl(Context context) {
		super(context, false, true);
	}
}
