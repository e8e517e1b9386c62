/*
 * Connects a page's pull-to-refresh list to its container. A pull reloads the page; a load-more
 * request is stopped at once, since a page has nothing more to load.
 */
package com.zalnera.androidphone.layout.template.container;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

/**
 * Pulling a template page's list loads the page again; a page does not load more.
 */
class TemplateRefreshListener implements PullToRefreshListView.PullAndRefreshListViewListener {
    final TemplateContainerImpl container;

    TemplateRefreshListener(TemplateContainerImpl container) {
        this.container = container;
    }

    @Override
    public void onRefresh() {
        container.reload();
    }

    @Override
    public void onLoadMore() {
        container.listView.stopLoadMore();
    }
}
