/*
 * It is an abstract class rather than an interface, so listeners override only the callbacks they
 * need.
 */
package com.zalnera.android.ad.player;

/**
 * Told when a position's ads start, stop (closed by the user) and finish; each does nothing unless
 * overridden.
 */
public abstract class AdStatusListener {

	public void onAdStart() {
	}

	public void onAdStop() {
	}

	public void onAdFinish() {
	}
}
