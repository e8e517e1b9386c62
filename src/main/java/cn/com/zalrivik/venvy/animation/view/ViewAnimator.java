/*
 * Builds a rotation ObjectAnimator2 for one view that lasts DURATION ms. It runs from the rotation
 * the view has at build() time to the angle chosen with rotation().
 */
package cn.com.zalrivik.venvy.animation.view;

import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;

import android.view.View;

/** Builds an animation of one view from its present state to the values given. */
public final class ViewAnimator {
    static final long DURATION = 300;
    private final View view;
    private float rotation;

    private ViewAnimator(View view) {
        this.view = view;
        // The target starts at the current angle, so calling build() without rotation() gives an
        // animation that does not change anything.
        this.rotation = view.getRotation();
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /** Turns the view to this angle, in degrees about its pivot. */
    public ViewAnimator rotation(float degrees) {
        rotation = degrees;
        return this;
    }

    public ObjectAnimator2 build() {
        // The start is read here and not in the constructor, so a view turned in between animates
        // from where it now is.
        return ObjectAnimator2.ofFloat(view, "rotation", new float[]{view.getRotation(), rotation}).setDuration(DURATION);
    }
}
