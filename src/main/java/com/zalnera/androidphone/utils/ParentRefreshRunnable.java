/*
 * Enlarges a view's tap area once its parent has laid it out.
 */
package com.zalnera.androidphone.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Runs once the parent is laid out: widens the small view's touch area by 10 dp on each side
 * through a TouchDelegate on its parent.
 */
class ParentRefreshRunnable implements Runnable {
    static final int EXTRA_DP = 10;
    final View view;
    final View parent;

    ParentRefreshRunnable(View view, View parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        view.getHitRect(bounds);
        // Converts dp to pixels with rounding: at density 2.75 the margin is (int)(27.5 + 0.5) =
        // 28 px.
        int extra = (int) (EXTRA_DP * view.getResources().getDisplayMetrics().density + 0.5f);
        bounds.inset(-extra, -extra);
        // The hit rect is in the parent's coordinates, which is why the delegate goes on the
        // parent; a parent keeps one TouchDelegate, so this replaces any earlier one.
        parent.setTouchDelegate(new TouchDelegate(bounds, view));
    }
}
