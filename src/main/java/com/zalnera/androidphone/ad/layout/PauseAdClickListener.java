/*
 * On click, posts event 11 with the pause view's current impression id, so the click passes the
 * handler's impression check.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PauseAdClickListener implements View.OnClickListener{

	final PauseVastAdView pauseView;
	PauseAdClickListener(PauseVastAdView pauseView){
		this.pauseView = pauseView;
	}
	
	@Override
	public void onClick(View v) {
		pauseView.messageHandler.sendMessage(pauseView.messageHandler
				.obtainMessage(11, pauseView.impressionId,
						0, null));
	}
	
}
