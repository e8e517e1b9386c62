/*
 * Shows the login tip from UnicomTips as a toast with the view's context, then sets the UDP status
 * in AppHelper to false.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.androidphone.ui.unicom.UnicomTips;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.androidphone.utils.AppHelper;

class UnicomLoginRunnable implements Runnable {
	final ChannelTextureView view;

	UnicomLoginRunnable(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void run() {
		ToastUtil2.showToast(UnicomTips.getLoginTip(view.getContext()), view.getContext());
		AppHelper.setUdpStatus(false);
	}
}
