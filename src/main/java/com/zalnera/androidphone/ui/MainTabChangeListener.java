/*
 * Called after each tab switch of the main screen's host, and brings the screen's views in line
 * with the new tab.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.TabHost;

import com.zalnera.android.data.tab.TabTagRecorder;
import com.zalnera.androidphone.ui.discover.DiscoverBadgeUtil;

/**
 * Records the tab now shown, puts the cast entry and the MVIP cover in line with it (both only
 * outside / on the user tab) and refreshes the discover tab's red dot.
 */
class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainFragmentActivity activity;

    MainTabChangeListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        TabTagRecorder.getInstance().record(tabId);
        // This runs first for every tab, so hiding the cast entry on the user tab below is not
        // undone by it.
        activity.updateDlnaVisibility();
        if ("user".equals(tabId)) {
            // The cast entry may be absent, so it is checked for null before it is hidden.
            if (activity.dlnaEnterView != null) {
                activity.dlnaEnterView.setVisibility(View.GONE);
            }
            activity.showUserCover();
        } else if (activity.vipCoverView != null) {
            activity.vipCoverView.setVisibility(View.GONE);
        }
        DiscoverBadgeUtil.updateVisibility(activity, activity.findGameNumView);
    }
}
