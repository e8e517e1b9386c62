/*
 * Shows the order tip from UnicomTips as a toast with the view's context and changes no other
 * state.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.androidphone.ui.unicom.UnicomTips;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;

class UnicomOrderRunnable implements Runnable {
	final ChannelTextureView view;

	UnicomOrderRunnable(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ToastUtil2.showToast(UnicomTips.getOrderTip(view.getContext()), view.getContext());
	}
}
