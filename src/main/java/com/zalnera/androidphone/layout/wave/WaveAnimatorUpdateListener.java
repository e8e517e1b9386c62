/*
 * On every animator frame it invalidates the wave drawable so it redraws; draw itself advances the
 * wave phase.
 */
package com.zalnera.androidphone.layout.wave;

import android.animation.ValueAnimator;

class WaveAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final WaveDrawable drawable;
	
	WaveAnimatorUpdateListener(WaveDrawable drawable)
	{
		this.drawable = drawable;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation)
	{
		drawable.invalidateSelf();
	}
}
