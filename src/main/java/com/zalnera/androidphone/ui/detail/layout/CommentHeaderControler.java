/*
 * Builds a vertical header with two frame slots, data on top and empty below, adds it once to the
 * list as a non-selectable header, then swaps single views into the slots. Every setter does
 * nothing until initHeader has run, because the slots are null before it. A view put into a slot
 * is first taken from any parent it has, so the same view can be handed in again.
 */
package com.zalnera.androidphone.ui.detail.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;

/**
 * The header of a comment list: a place for a view above the comments (setHeaderData, null for
 * none) and for the empty view shown when there are no comments.
 */
public class CommentHeaderControler {

    private final Context context;
    private final PullToRefreshExpandableListView listView;
    private LinearLayout header;
    private FrameLayout dataSlot;
    private FrameLayout emptySlot;

    public CommentHeaderControler(Context context, PullToRefreshExpandableListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /** Puts the header above the list; called once, before the list's adapter is in use. */
    public void initHeader() {
        // A second call would add a second header to the list; this check keeps it to one.
        if (header != null) {
            return;
        }
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        dataSlot = new FrameLayout(context);
        emptySlot = new FrameLayout(context);
        header.addView(dataSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(emptySlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // null data and false make the header row unselectable, so it does not act as a list item.
        listView.addHeaderView(header, null, false);
    }

    public void setHeaderData(View view) {
        if (dataSlot == null) {
            return;
        }
        // Cleared first so the slot holds at most one view; passing null just empties it.
        dataSlot.removeAllViews();
        if (view != null) {
            // A view can have only one parent and adding it while it has one throws, so it is
            // removed from the old one first.
            detach(view);
            dataSlot.addView(view);
        }
    }

    public void showEmptyView(View emptyView) {
        // A null view leaves whatever is already shown.
        if (emptySlot == null || emptyView == null) {
            return;
        }
        emptySlot.removeAllViews();
        detach(emptyView);
        emptySlot.addView(emptyView);
        emptySlot.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        if (emptySlot != null) {
            emptySlot.removeAllViews();
            // GONE until showEmptyView makes it VISIBLE again.
            emptySlot.setVisibility(View.GONE);
        }
    }

    private static void detach(View view) {
        // Only a ViewGroup parent can remove a child; any other parent is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
