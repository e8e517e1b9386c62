/*
 * Click listener that moves the pre-roll view on by calling showNextAd.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;

class PreRollClickListener implements View.OnClickListener{
	
	final PreRollVastAdView preRollView;
	PreRollClickListener(PreRollVastAdView view){
		this.preRollView = view;
	}
	
	@Override
	public void onClick(View v) {
		preRollView.showNextAd();
	}
	
}
