/*
 * Lays out a star's works as an expandable list: one header per group, and under it one
 * StarPlayItemView holding all that group's posters. Groups are read from the owning view's list
 * on every call. The static groupName is also used by SeiyuuAdapter for its single header.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnera.androidphone.ui.detail.data.model.StarGroup;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A star's works by group: each group's name, then one sliding row of its posters.
 */
class StarGroupAdapter extends BaseExpandableListAdapter {

    final StarPlayView view;

    StarGroupAdapter(StarPlayView view) {
        this.view = view;
    }

    /**
     * Maps a group type to its heading string: 1 dramas, 2 numbered dramas and 4 voiced. Type 3,
     * or any other value, falls back to the videos heading.
     */
    static int groupName(int type) {
        switch (type) {
            case 1:
                return R.string.star_dramas;
            case 2:
                return R.string.star_num_dramas;
            case 4:
                return R.string.star_voiced;
            default:
                return R.string.star_videos;
        }
    }

    @Override
    public int getGroupCount() {
        // No groups yet means an empty list.
        return view.groups == null ? 0 : view.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the whole group sits in one sliding row, however many works it has.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return view.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child is the group's full list of works, not a single work.
        return view.groups.get(groupPosition).getItems();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.star_group_title, null);
        }
        StarGroup group = view.groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.text)).setText(groupName(group.getType()));
        // Every group is expanded as soon as its header is drawn, so the rows show without a tap.
        if (!isExpanded && parent instanceof android.widget.ExpandableListView) {
            ((android.widget.ExpandableListView) parent).expandGroup(groupPosition);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // A recycled view is reused only if it is a StarPlayItemView; otherwise a new row is made.
        StarPlayItemView row = convertView instanceof StarPlayItemView ? (StarPlayItemView) convertView
                : new StarPlayItemView(view.context);
        // Data is set on every bind, because a recycled row may have shown another group.
        row.setData(view.groups.get(groupPosition).getItems());
        // Only the last group's row has its divider hidden.
        if (groupPosition == getGroupCount() - 1) {
            row.hideDivider();
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items.
        return false;
    }
}
