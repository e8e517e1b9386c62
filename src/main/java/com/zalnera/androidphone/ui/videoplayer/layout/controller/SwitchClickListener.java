/*
 * Hides the stall tip and asks the host to switch to the quality ft given when this listener was
 * made; with no host, only the tip hides.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

/** The stall tip's switch button: plays the lower quality it offered. */
class SwitchClickListener implements View.OnClickListener {
	final HalfControllerView view;
	final int ft;

	SwitchClickListener(HalfControllerView view, int ft) {
		this.view = view;
		this.ft = ft;
	}

	@Override
	public void onClick(View v) {
		view.hideStuckTip();
		if (view.playerCallback != null) {
			view.playerCallback.switchFt(ft);
		}
	}
}
