/*
 * Posted runnable that tells the list visibility calculator the list is idle over the currently
 * visible positions, so an item can be activated without waiting for a scroll. activeCalculator
 * and positionGetter must already be set.
 */
package com.zalnera.androidphone.ui.guessyoulike;

class WonderfulScrollIdleTask implements Runnable {
	final WonderfulMomentFragment fragment;

	WonderfulScrollIdleTask(WonderfulMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
			fragment.activeCalculator.onScrollStateIdle(fragment.positionGetter, fragment.positionGetter.getFirstVisiblePosition(),
					fragment.positionGetter.getLastVisiblePosition());
	}
}
