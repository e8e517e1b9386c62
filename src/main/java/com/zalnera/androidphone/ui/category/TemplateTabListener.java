/*
 * One listener is made per loadPage call, bound to the location current at that moment; it changes
 * the fragment's views only while that location is still shown.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateContainerListener;

/**
 * Moves a template tab from its loading state to the page's list, or to the empty view on an
 * error or an empty page. Reports of a page that has since been replaced are dropped.
 */
class TemplateTabListener extends TemplateContainerListener {
    final TemplateTabFragment fragment;
    private final String location;

    TemplateTabListener(TemplateTabFragment fragment) {
        this.fragment = fragment;
        this.location = fragment.location;
    }

    private boolean isCurrent() {
        // Example: page A is loading when B is chosen; A's late onListReady finds "A" unequal to
        // "B" and does nothing.
        return location.equals(fragment.location);
    }

    @Override
    public void onError(int level) {
        if (!isCurrent()) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        fragment.showError(level);
        fragment.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewReady(View view, String tag) {
    }

    @Override
    public void onListReady(PullToRefreshListView view) {
        if (!isCurrent()) {
            return;
        }
        fragment.loadingView.setVisibility(View.GONE);
        // A list that already has a parent is not added again, as a view can have only one parent.
        if (view.getParent() == null) {
            fragment.container.addView(view);
        }
        fragment.listView = view;
        // The empty view shows whenever the current container reports no content, even with the
        // list added.
        fragment.emptyView.setVisibility(fragment.templateContainer.hasContent() ? View.GONE : View.VISIBLE);
    }
}
