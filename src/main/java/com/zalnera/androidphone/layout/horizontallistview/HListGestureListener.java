/*
 * Turns detector gestures into HListView calls: scroll distances move the items, and a single tap
 * is mapped to a position and clicked.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * HListView's gestures: a sideways drag scrolls the items, a tap clicks the item under it.
 */
class HListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HListView listView;

    HListGestureListener(HListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector go on to report scrolls and taps for this
        // gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is positive when the finger moves left, so it is negated: a 30 px drag to the
        // left gives scrollItems(-30), which moves the items left.
        listView.scrollItems((int) -distanceX);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listView.onItemTapped(listView.pointToPosition((int) e.getX(), (int) e.getY()));
        return true;
    }
}
