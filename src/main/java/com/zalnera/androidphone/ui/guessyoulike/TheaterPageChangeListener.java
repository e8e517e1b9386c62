/*
 * Keeps the theater page counter current and makes the pager's parent redraw during scrolls, so
 * cards drawn outside the pager move with it.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps the page counter on the page in view, and redraws the pager's container while pages move
 * so the neighbouring cards drawn outside the pager's bounds follow the scroll.
 */
class TheaterPageChangeListener implements ViewPager.OnPageChangeListener {
	final PPTheaterMomentFragment fragment;

	TheaterPageChangeListener(PPTheaterMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// getParent returns a ViewParent, which is not always a View; only a View parent can be
		// invalidated.
		if (fragment.pager.getParent() instanceof View) {
			((View) fragment.pager.getParent()).invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateCountText();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
