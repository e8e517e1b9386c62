/*
 * Handles a click on the stall tip's cancel button in a HalfControllerView. It first turns the tip
 * off in the view's network monitor, then hides the tip that is showing.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

/** The stall tip's cancel button: the tip closes and stays off for this session. */
class CancelSwitchListener implements View.OnClickListener {
	final HalfControllerView view;

	CancelSwitchListener(HalfControllerView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.networkMonitor.disableStuckTip();
		view.hideStuckTip();
	}
}
