/*
 * Vote click handler for one prediction option; like the plain click handler it opens the option's
 * link through PredictionApi.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.api.PredictionApi;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.PredictionOption;

class PredictionVoteListener implements View.OnClickListener {

	final LivePredictionView owner;
	final PredictionOption option;
	
	PredictionVoteListener(LivePredictionView owner, PredictionOption option) {
		this.owner = owner;
		this.option = option;
	}
	
	@Override
	public void onClick(View v) {
		// The owner's context is used, so the owning view must still hold one when the click
		// comes.
		PredictionApi.open(owner.context, option.link);
	}
}
