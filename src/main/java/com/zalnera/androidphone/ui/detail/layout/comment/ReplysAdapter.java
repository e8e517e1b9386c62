/*
 * Shows the panel's data and its replies as flat groups: group 0 is the comment itself and reply i
 * sits at group i + 1. Every group is drawn by a DramaCommentItemView bound with that group's
 * comment and the top comment. Each group has 0 children, so the list has no child rows to ask
 * for.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalnera.android.data.commentsv3.model.Comment;

/**
 * The comment whose replies are shown, then its replies, one group each; groups have no
 * children.
 */
class ReplysAdapter extends BaseExpandableListAdapter {

    final DramaAllReplysView view;

    ReplysAdapter(DramaAllReplysView view) {
        this.view = view;
    }

    @Override
    public int getGroupCount() {
        // Without data nothing is shown, not even the replies.
        if (view.data == null) {
            return 0;
        }
        // Data with 3 replies gives 4 groups; a null reply list gives only the comment's own
        // group.
        return 1 + (view.replys == null ? 0 : view.replys.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Group 2 is replys.get(1); groups past 0 exist only when replys is non-null, as
        // getGroupCount shows.
        return groupPosition == 0 ? view.data : view.replys.get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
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
        // Ids are positions, which shift as replies are added, so they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already a DramaCommentItemView.
        DramaCommentItemView item = convertView instanceof DramaCommentItemView
                ? (DramaCommentItemView) convertView : new DramaCommentItemView(view.context, view.callback);
        // Each row gets its own comment with the top comment as parent, so row 0 is bound with the
        // top comment twice.
        item.bindData((Comment) getGroup(groupPosition), view.data, false, groupPosition);
        return item;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
