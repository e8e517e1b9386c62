/*
 * Status listener for pause ads whose only action is to log when the ad finishes. Start and stop
 * are left to AdStatusListener.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.util.LogUtils;

class PauseAdListener extends AdStatusListener {

	final ChannelTextureView view;

	PauseAdListener(ChannelTextureView view) {
		this.view = view;
	}

	@Override
	public void onAdFinish() {
		LogUtils.info("adlog: pause ad finish");
	}
}
