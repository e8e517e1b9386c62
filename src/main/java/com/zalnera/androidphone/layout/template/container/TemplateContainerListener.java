/*
 * Callbacks a template container uses to tell its hosting screen about load failures, ready module
 * views and its list. Subclasses must implement all three.
 */
package com.zalnera.androidphone.layout.template.container;

import android.view.View;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;

/**
 * What a template page tells the screen that shows it: loading failed (level 3: no network or no
 * answer; other levels: an answer that is not a page), a module's view is ready (with its
 * template id), and the page's list is ready (once, on the first page loaded).
 */
public abstract class TemplateContainerListener {
    public abstract void onError(int level);

    public abstract void onViewReady(View view, String tag);

    public abstract void onListReady(PullToRefreshListView view);
}
