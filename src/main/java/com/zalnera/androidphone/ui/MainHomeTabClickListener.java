/*
 * One click handler serves each tab indicator and is given that tab's index and tag. It compares
 * the tag with the current tab to choose between switching tabs and scrolling the page.
 */
package com.zalnera.androidphone.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalnera.androidphone.ui.category.TemplateTabFragment;

/**
 * The home tab's indicator: shows the home tab, or takes its page back to the top when it is
 * shown already. (The VIP tab's indicator does the same for its tab.)
 */
class MainHomeTabClickListener implements View.OnClickListener {
    final MainFragmentActivity activity;
    private final int index;
    private final String tag;

    MainHomeTabClickListener(MainFragmentActivity activity) {
        this(activity, 0, "home");
    }

    /**
     * index and tag must name the same tab in the host, because the fragment is looked up by the
     * tag it was added under.
     */
    MainHomeTabClickListener(MainFragmentActivity activity, int index, String tag) {
        this.activity = activity;
        this.index = index;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (tag.equals(activity.getCurrentTabTag())) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            // Only a TemplateTabFragment can scroll back to the top; with any other fragment, a
            // repeated tap does nothing.
            if (fragment instanceof TemplateTabFragment) {
                ((TemplateTabFragment) fragment).scrollToTop();
            }
        } else {
            activity.tabHost.setCurrentTab(index);
        }
    }
}
