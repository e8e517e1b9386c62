/*
 * Gives each tab a new view of zero minimum size with the given context, so the TabHost's own
 * content area takes up no room.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/** A tab's content in the TabHost: an empty view, since the tab's fragment fills the container. */
class MainTabContentFactory implements TabHost.TabContentFactory {
    private final Context context;

    MainTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
