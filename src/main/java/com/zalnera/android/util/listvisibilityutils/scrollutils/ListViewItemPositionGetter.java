/*
 * Wraps a ListView so the visibility calculator can read its rows. getChildAt takes an index among
 * the rows on screen, 0 being the first visible one, while the position getters return adapter
 * positions that include header rows.
 */
package com.zalnera.android.util.listvisibilityutils.scrollutils;

import android.view.View;
import android.widget.ListView;

/**
 * The visible rows of a ListView, by adapter position (header rows counted, as ListView does).
 */
public class ListViewItemPositionGetter {
    private final ListView listView;

    public ListViewItemPositionGetter(ListView listView) {
        this.listView = listView;
    }

    public View getChildAt(int index) {
        return listView.getChildAt(index);
    }

    public int getChildCount() {
        return listView.getChildCount();
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }

    public int getHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }
}
