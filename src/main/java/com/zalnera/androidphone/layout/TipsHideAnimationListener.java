/*
 * Animation listener that sets the given view to GONE when an animation ends; start and repeat
 * events do nothing.
 */
package com.zalnera.androidphone.layout;

import android.view.View;
import android.view.animation.Animation;

class TipsHideAnimationListener implements Animation.AnimationListener{
	final View view;
	final UpdateTipsView tipsView;

	TipsHideAnimationListener(UpdateTipsView tipsView, View view) {
		this.tipsView = tipsView;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding only at the end lets the animation play on a view that is still visible.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
