/*
 * Group click listener for an expandable list that returns true for every group click, consuming
 * it so a tap never expands or collapses a group.
 */
package com.zalnera.androidphone.ui.detail;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final ChannelDetailFragment fragment;

    GroupClickBlocker(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
