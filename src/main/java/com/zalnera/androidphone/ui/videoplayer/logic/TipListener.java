/*
 * Callback that BlockTipHandler calls when the controller's tip should be shown.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

public interface TipListener {
	public void onTipShown();
}
