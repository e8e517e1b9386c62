/*
 * Forwards the player engine's completion callback unchanged to the AdPlayerListener supplied at
 * construction.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;

class AdUrlListener implements OnCompletionListener {

	final ChannelTextureView view;
	final AdPlayerListener adInfo;

	AdUrlListener(ChannelTextureView view, AdPlayerListener adInfo) {
		this.view = view;
		this.adInfo = adInfo;
	}

	@Override
	public void onCompletion(PlayerEngine playerEngine) {
		adInfo.onCompletion(playerEngine);
	}
}
