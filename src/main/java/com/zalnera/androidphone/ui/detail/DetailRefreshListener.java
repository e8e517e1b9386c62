/*
 * Pull-to-refresh listener for the detail list. Refresh delegates to the fragment's doRefresh.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.androidphone.layout.refreshlist.RefreshListener;

class DetailRefreshListener implements RefreshListener {

    final ChannelDetailFragment fragment;

    DetailRefreshListener(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.doRefresh();
    }

    @Override
    public void onLoadMore() {
        // Load-more does nothing while commentLoaded is set; otherwise it asks the comment manager
        // for more comments, or hides the footer when there is no manager.
        if (!fragment.commentLoaded) {
            fragment.commentLoaded = false;
            if (fragment.commentManager != null) {
                fragment.commentManager.loadComments();
            } else {
                fragment.listView.hideFooter();
            }
        }
    }
}
