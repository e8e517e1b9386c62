/*
 * Returns true for every group click, which consumes it, so ExpandableListView never collapses or
 * expands a group on tap.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;
import android.widget.ExpandableListView;

/** Taps on a group never fold it: the live detail keeps all its groups open. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final LiveDetailFragment fragment;

    GroupClickListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
