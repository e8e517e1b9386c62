/*
 * Click handler for the recommendation panel's play-again button, which reaches the fragment
 * through the owning PlayerMessageHandler and asks the player listener to replay.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

class RecommendPlayAgainClickListener implements View.OnClickListener{
	final PlayerMessageHandler handler;

	RecommendPlayAgainClickListener(final PlayerMessageHandler handler){
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.fragment.playerListener.replay();
	}
	
}
