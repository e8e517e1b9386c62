/*
 * Answers two questions about a row's children by comparing each child's left and right edges with
 * the row's width minus its padding. Both methods take the first visible position so that an
 * adapter position can be turned into a child index.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * Where the cells of a horizontal episode row sit on screen.
 */
public class DetailViewUtil {

    /**
     * True when the cell at position (with first the first visible position) lies wholly inside
     * the row, so no step of scrolling is needed to show it.
     */
    public static boolean isItemFullyVisible(ViewGroup list, int position, int first) {
        // Children are indexed from the first visible cell, so position 7 with first 5 is child 2;
        // a position outside the shown children gives a null child and so false.
        View child = list == null ? null : list.getChildAt(position - first);
        if (child == null) {
            return false;
        }
        // Both edges must lie inside the padding: in a row 500 wide with 20 padding on each side,
        // a cell from 30 to 480 is fully visible and one ending at 490 is not.
        return child.getLeft() >= list.getPaddingLeft()
                && child.getRight() <= list.getWidth() - list.getPaddingRight();
    }

    /** True when the last visible cell is cut off at the row's right edge. */
    public static boolean hasPartialItemAtEnd(ViewGroup list, int first, int last) {
        View child = list == null ? null : list.getChildAt(last - first);
        // last - first is the index of the last shown child; a right edge past width minus right
        // padding means its end is clipped.
        return child != null && child.getRight() > list.getWidth() - list.getPaddingRight();
    }
}
