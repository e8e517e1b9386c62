/*
 * Holds at most one live player at a time. create releases the one before it. release clears the
 * static field only if that field still points to this player, so releasing a stale player leaves
 * a newer one in place. Both create and that check hold the class lock.
 */
package com.zalnera.player;

import android.content.Context;

/**
 * The player for live streams that are not HLS, through Android's own MediaPlayer. Only one is
 * held at a time: creating one releases the one before.
 */
public class LivePlayer extends SystemPlayer {
	private static LivePlayer instance;

	public static synchronized LivePlayer create(Context context) {
		if (instance != null) {
			instance.release();
		}
		instance = new LivePlayer(context);
		return instance;
	}

	private LivePlayer(Context context) {
		super(context, true, false);
	}

	@Override
	public void release() {
		super.release();
		synchronized (LivePlayer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
