/*
 * Shows a single group of voiced works as an expandable list: one header with the group's name,
 * then the works split into rows of PER_ROW. getChild slices the flat list into a row, and
 * getChildView hands that slice to a new row view. The header expands itself the first time it is
 * drawn.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.StarVideo;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * A voice actor's works: the group's name, then rows of three posters.
 */
class SeiyuuAdapter extends BaseExpandableListAdapter {

    /**
     * Posters per row; both the row count and the slicing in getChild depend on it.
     */
    static final int PER_ROW = 3;

    final SeiyuuPlayView view;

    SeiyuuAdapter(SeiyuuPlayView view) {
        this.view = view;
    }

    @Override
    public int getGroupCount() {
        // There is at most one group, since the view holds a single group, and there is none while
        // it is null.
        return view.group == null ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = view.group.getItems().size();
        // Ceiling division: 7 works give (7 + 2) / 3 = 3 rows, the last with one poster, and 0
        // works give 0 rows.
        return (size + PER_ROW - 1) / PER_ROW;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return view.group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<StarVideo> items = view.group.getItems();
        int from = childPosition * PER_ROW;
        // The last row is cut at the list's end, so row 2 of 7 works covers index 6 only. The
        // slice is copied into a new list, so the row holds no view onto the group's list.
        return new ArrayList<StarVideo>(items.subList(from, Math.min(items.size(), from + PER_ROW)));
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
        // Ids are plain positions, so they change when the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.star_group_title, null);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(StarGroupAdapter.groupName(view.group.getType()));
        // A collapsed group is expanded as soon as its header is drawn, so the rows show without a
        // tap.
        if (!isExpanded && parent instanceof android.widget.ExpandableListView) {
            ((android.widget.ExpandableListView) parent).expandGroup(groupPosition);
        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // a new row each time: setData adds the row's three slots
        SeiyuuPlayItemView row = new SeiyuuPlayItemView(view.context);
        // The unchecked cast holds because getChild always returns an ArrayList of StarVideo.
        row.setData((ArrayList<StarVideo>) getChild(groupPosition, childPosition));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items.
        return false;
    }
}
