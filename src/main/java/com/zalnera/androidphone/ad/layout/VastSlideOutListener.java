/*
 * When the landing page's slide-out ends, its web view is removed and the ad goes on playing.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.animation.Animation;

/** The landing page slid out: it is taken off the screen and the ad goes on. */
class VastSlideOutListener implements Animation.AnimationListener {
	final VastSlideAnimator animator;
	final AdWebView webView;

	VastSlideOutListener(VastSlideAnimator animator, AdWebView webView) {
		this.animator = animator;
		this.webView = webView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animator.container.removeView(webView);
		// The stopped flag is cleared before resumeAd(false), so the view resumes as a player that
		// is no longer stopped.
		animator.vastView.setPlayerStoped(false);
		animator.vastView.resumeAd(false);
	}
}
