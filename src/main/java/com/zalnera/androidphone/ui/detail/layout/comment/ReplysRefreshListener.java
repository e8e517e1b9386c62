/*
 * Sends both the refresh and the load-more events from the replies list to
 * DramaAllReplysView.getReplys. Each then requests replies from the view's current lastId cursor.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import com.zalnera.androidphone.layout.refreshlist.RefreshListener;

class ReplysRefreshListener implements RefreshListener {
	final DramaAllReplysView replysView;

	ReplysRefreshListener(DramaAllReplysView view) {
		replysView = view;
	}

	@Override
	public void onRefresh() {
		replysView.getReplys();
	}

	@Override
	public void onLoadMore() {
		replysView.getReplys();
	}
}
