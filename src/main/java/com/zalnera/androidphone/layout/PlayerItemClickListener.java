/*
 * One click listener per item, each with a fixed index. It reads the list view's
 * onItemClickListener at click time, not when the listener is created.
 */
package com.zalnera.androidphone.layout;

import android.view.View;

/**
 * A tap on an item of HorizontalTextListViewForPlayer: the listener hears its index and, when
 * it says so, the item becomes the selected one.
 */
class PlayerItemClickListener implements View.OnClickListener {
    final HorizontalTextListViewForPlayer listView;
    final int position;

    PlayerItemClickListener(HorizontalTextListViewForPlayer listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The selection moves only when a listener exists and returns true. With no listener, the
        // tap does nothing.
        if (listView.onItemClickListener != null && listView.onItemClickListener.onItemClick(position)) {
            listView.setSelection(position);
        }
    }
}
