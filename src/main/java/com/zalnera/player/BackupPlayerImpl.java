/*
 * SystemPlayer built with both flags false; BaseVideoView releases it on a ReleaseThread.
 */
package com.zalnera.player;

import android.content.Context;

/** The audio-only player: plays the sound of a source and draws nothing. */
public class BackupPlayerImpl extends SystemPlayer {
	public BackupPlayerImpl(Context context) {
		super(context, false, false);
	}
}
