/*
 * PlayerLogo calls this after each layout pass while the logo is visible.
 */
package com.zalnera.androidphone.ui.videoplayer;

/** Told where the player's logo was laid out, so a third party's watermark can go beside it. */
public interface AdLogoCallback {
	void onAdLogoLayout(int top, int bottom, boolean hasToggleView);
}
