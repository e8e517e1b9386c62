/*
 * Only one of these exists at a time. create releases the one that came before. release clears the
 * static field only when it still points to this player, so releasing an older player cannot drop
 * a newer one. create and the clearing step share the class lock.
 */
package com.zalnera.player;

import android.content.Context;

/**
 * The player for live HLS streams, through Android's own MediaPlayer. Only one is held at a
 * time: creating one releases the one before.
 */
public class HlsPlayer extends SystemPlayer {
	private static HlsPlayer instance;

	public static synchronized HlsPlayer create(Context context) {
		if (instance != null) {
			instance.release();
		}
		instance = new HlsPlayer(context);
		return instance;
	}

	private HlsPlayer(Context context) {
		super(context, true, false);
	}

	@Override
	public void release() {
		super.release();
		synchronized (HlsPlayer.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
