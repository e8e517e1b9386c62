/*
 * Passes list scrolling to the short-video fragment. Each scroll goes to the visibility calculator
 * and to the adapter's visible range, and reaching idle asks the calculator for a final pick.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.widget.AbsListView;

class WonderfulScrollListener implements AbsListView.OnScrollListener {
	final WonderfulMomentFragment fragment;

	WonderfulScrollListener(WonderfulMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The calculator exists only once data has loaded, so it is used only when the adapter has
		// items.
		if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
			fragment.activeCalculator.onScroll(fragment.positionGetter, firstVisibleItem,
					fragment.positionGetter.getChildCount(), fragment.scrollState);
		}
		// The adapter is told the visible range even when it has no items.
		if (fragment.adapter != null) {
			fragment.adapter.onItemsRangeChanged(firstVisibleItem, visibleItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored before the idle check so that later onScroll calls pass the current state.
		fragment.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && fragment.adapter != null && fragment.adapter.getCount() > 0) {
			fragment.activeCalculator.onScrollStateIdle(fragment.positionGetter, fragment.positionGetter.getFirstVisiblePosition(), fragment.positionGetter.getLastVisiblePosition());
		}
	}
}
