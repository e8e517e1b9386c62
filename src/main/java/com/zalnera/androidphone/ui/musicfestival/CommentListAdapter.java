/*
 * Feeds an expandable list straight from the fragment's comments list: each top-level comment is a
 * group and its replies are that group's children. Every count and lookup reads fragment.comments
 * at the time of the call, so the adapter keeps no copy of its own. Rows are comment item views,
 * reused when the list hands back a view of the same type. Each row is bound to its comment and,
 * for a reply, to the parent comment too. All rows share the fragment's context and comment
 * listener.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentChildItemView;
import com.zalnera.androidphone.ui.detail.layout.comment.DramaCommentItemView;

import java.util.List;

/**
 * The festival's comments, one group each, with their replies as the group's children. Taps on
 * reply go to the fragment's reply listener.
 */
class CommentListAdapter extends BaseExpandableListAdapter {
    final FestivalCommentFragment fragment;

    CommentListAdapter(FestivalCommentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Goes through fragment.comments, so a group position past the list's end throws here as it
     * does in getGroup.
     */
    private List<Comment> replies(int groupPosition) {
        return fragment.comments.get(groupPosition).getReplies();
    }

    @Override
    public int getGroupCount() {
        return fragment.comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Comment> replies = replies(groupPosition);
        // A comment whose replies are null counts as having no children, so it shows as a group
        // with nothing to expand.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fragment.comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return replies(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; since hasStableIds returns false, the list does not count on
        // them staying the same when comments change.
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
        // A recycled view is reused only when it is already a group item view; null or any other
        // view gets a new one.
        DramaCommentItemView item = convertView instanceof DramaCommentItemView ? (DramaCommentItemView) convertView
                : new DramaCommentItemView(fragment.context, fragment.commentListener);
        Comment comment = (Comment) getGroup(groupPosition);
        // The comment is passed both as the row's comment and as its parent, since a group row is
        // its own top-level comment.
        item.bindData(comment, comment, false, groupPosition);
        return item;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        DramaCommentChildItemView item = convertView instanceof DramaCommentChildItemView
                ? (DramaCommentChildItemView) convertView
                : new DramaCommentChildItemView(fragment.context, fragment.commentListener);
        // Each reply is bound with its parent comment, its index and whether it is last, e.g. the
        // third of three replies gets childPosition 2 and isLastChild true.
        item.bindData((Comment) getChild(groupPosition, childPosition), (Comment) getGroup(groupPosition),
                childPosition, isLastChild);
        return item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list never treats a reply row as selectable, so any taps are left to the row's own
        // views and the listener they were built with.
        return false;
    }
}
