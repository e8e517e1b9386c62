/*
 * Snaps a list to its first item.
 */
package com.zalnera.androidphone.utils;

import android.widget.AbsListView;

/**
 * After the smooth scroll of AppHelper.scrollToTopDelayed: puts the list exactly at its top.
 */
class ScrollToTopRunnable implements Runnable {
    final AbsListView listView;

    ScrollToTopRunnable(AbsListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // setSelection jumps without animation, so the list ends at row 0 wherever the smooth
        // scroll stopped.
        listView.setSelection(0);
    }
}
