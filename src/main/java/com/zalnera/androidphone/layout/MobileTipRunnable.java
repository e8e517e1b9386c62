/*
 * Runnable that shows the player_tip_mobile_network string as a toast through ToastUtil2. It uses
 * the video view's context for both the text and the toast.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;

/** Warns, on the UI thread, that the video plays over the mobile network. */
class MobileTipRunnable implements Runnable {
	final ChannelVideoView view;

	MobileTipRunnable(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ToastUtil2.showToast(view.getContext().getString(R.string.player_tip_mobile_network), view.getContext());
	}
}
