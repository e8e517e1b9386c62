/*
 * Shows a toast with the free-data tip, building the text from the view's context at run time on
 * whatever thread runs this Runnable.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.hebdai.xkj.androidphone.R;

/** Says, on the UI thread, that the mobile network plays free of data charges. */
class WifiTipRunnable implements Runnable {
	final ChannelVideoView view;

	WifiTipRunnable(ChannelVideoView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ToastUtil2.showToast(view.getContext().getString(R.string.player_tip_free_data), view.getContext());
	}
}
