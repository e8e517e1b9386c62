/*
 * Reacts only to ACTION_DLNA_CHANGED from Dispatcher, ignoring every other action and its data.
 * The panel follows isDlnaMode, and the button shows the unlink icon only when at least one device
 * is known and a session is connected.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

/** Casting began or ended: the half-screen controls show or hide the casting panel. */
class ActionListener implements Dispatcher.Listener {
	final HalfControllerView view;

	ActionListener(HalfControllerView view) {
		this.view = view;
	}

	@Override
	public void onAction(int action, Object data) {
		if (action != Dispatcher.ACTION_DLNA_CHANGED) {
			return;
		}
		if (view.isDlnaMode()) {
			view.showDlnaPanel();
		} else {
			view.hideDlnaPanel();
		}
		view.dlnaButton.setImageResource(DMCUIReceiver.devices.size() > 0 && view.isDlnaConnected()
				? R.drawable.dlna_unlink : R.drawable.player_dlna_disable);
	}
}
