/*
 * Click handler that opens one prediction option's link through PredictionApi, using the context
 * of its LivePredictionView.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.view.View;

import com.zalnera.androidphone.ui.live.sportlivedetail.api.PredictionApi;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.PredictionOption;

class PredictionClickListener implements View.OnClickListener {

	final LivePredictionView owner;
	final PredictionOption option;
	
	PredictionClickListener(LivePredictionView owner, PredictionOption option) {
		this.owner = owner;
		this.option = option;
	}
	
	@Override
	public void onClick(View v) {
		// The option is fixed when the listener is built, so each option view needs its own
		// instance.
		PredictionApi.open(owner.context, option.link);
	}
}
