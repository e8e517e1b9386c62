/*
 * Runs when the slide-out animation of an ad's landing page finishes, and removes that web view
 * from the animator's container.
 */
package com.zalnera.androidphone.ad.layout;

import android.view.View;
import android.view.animation.Animation;

/** The page ad's landing page slid out: it is taken away, and the container hidden again. */
class PageAdSlideOutListener implements Animation.AnimationListener {
	final PageAdSlideAnimator animator;
	final AdWebView webView;

	PageAdSlideOutListener(PageAdSlideAnimator animator, AdWebView webView) {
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
		// The container is hidden only once it has no children left, so another page still inside
		// keeps it on screen.
		if (animator.container.getChildCount() == 0) {
			animator.container.setVisibility(View.GONE);
		}
	}
}
