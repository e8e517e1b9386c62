/*
 * SystemPlayer built with the flags true and false; BaseVideoView uses it by default.
 */
package com.zalnera.player;

import android.content.Context;

/** The system player: video and sound through Android's own MediaPlayer. */
public class AppPlayer extends SystemPlayer {
	public AppPlayer(Context context) {
		super(context, true, false);
	}
}
