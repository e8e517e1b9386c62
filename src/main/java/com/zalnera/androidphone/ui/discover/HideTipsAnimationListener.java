/*
 * Finishes the tips bar slide-out: once the animation ends it sets the bar to GONE, because the
 * animation alone does not change the view's visibility.
 */
package com.zalnera.androidphone.ui.discover;

import android.view.View;
import android.view.animation.Animation;

class HideTipsAnimationListener implements Animation.AnimationListener {
	
	HideTipsAnimationListener(AppMarketActivity activity) {
		this.activity = activity;
	}
	final AppMarketActivity activity;

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tipsView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
