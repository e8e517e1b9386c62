/*
 * Static forwards to View's pivot setters; the pivot, in the view's own pixels, is the point that
 * rotation and scaling turn about.
 */
package cn.com.zalrivik.venvy.animation.view;

import android.view.View;

/** Sets a view's transform properties. */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }
}
