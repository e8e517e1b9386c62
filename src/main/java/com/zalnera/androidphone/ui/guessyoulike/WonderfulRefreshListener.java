/*
 * Starts a short-video reload when the list is pulled down; loading more is not handled.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView.PullAndRefreshListViewListener;

class WonderfulRefreshListener implements PullAndRefreshListViewListener {
	final WonderfulMomentFragment fragment;

	WonderfulRefreshListener(WonderfulMomentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// A pull while a refresh is running is ignored; the message handler or showState clears
		// refreshing.
		if (fragment.refreshing) {
			return;
		}
		fragment.refreshing = true;
		fragment.loadShortVideos();
	}

	@Override
	public void onLoadMore() {
	}
}
