/*
 * Forwards each count from the countdown task to the pre-roll view, which posts it to the UI
 * thread.
 */
package com.zalnera.androidphone.ad.layout;

/** The pre-roll's countdown shows on its skip label. */
class PreRollCountListener implements BaseAdView.AdCountListener {
	final PreRollVastAdView view;

	PreRollCountListener(PreRollVastAdView view) {
		this.view = view;
	}

	@Override
	public void onCountChanged(int count) {
		view.showCount(count);
	}
}
