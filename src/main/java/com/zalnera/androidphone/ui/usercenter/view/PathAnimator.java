/*
 * Drives one ValueAnimator from 0 to 1 at a linear rate, and on every frame calls place to move
 * each held view to its share of the path. setViews replaces the views and places them at once at
 * the current fraction. reset, start and play all control that single animator. place reads each
 * view's left, top, width and height, so it gives correct positions only after layout.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves views along a closed path, spread evenly over it, one lap per duration, for ever: each
 * view's centre sits on its point of the path.
 */
class PathAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final PathMeasure measure;
    private final ValueAnimator animator;
    private final List<View> views = new ArrayList<View>();
    private final float[] point = new float[2];

    PathAnimator(Path path, long duration) {
        // forceClosed set to true measures the path as a loop, so the length includes the closing
        // segment.
        this.measure = new PathMeasure(path, true);
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.setDuration(duration);
        this.animator.setRepeatCount(ValueAnimator.INFINITE);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(this);
    }

    void setViews(List<View> list) {
        views.clear();
        views.addAll(list);
        place(animator.getAnimatedFraction());
    }

    /** Stops and goes back to the start of the lap. */
    void reset() {
        animator.cancel();
        animator.setCurrentFraction(0f);
    }

    /** Runs from the start of the lap. */
    void start() {
        animator.start();
    }

    /** Runs on from where it is, unless it already runs. */
    void play() {
        // isStarted guards against calling start again, which would restart the lap.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    void place(float fraction) {
        float length = measure.getLength();
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // Each view is offset by i/n of a lap and wrapped with % 1. With 4 views at fraction
            // 0.9, view 1 sits at 0.15 of the length.
            float at = (fraction + (float) i / views.size()) % 1f;
            measure.getPosTan(length * at, point, null);
            // Translation is measured from the laid-out position, so subtracting left plus half
            // the width (and top plus half the height) puts the view's centre on the point.
            v.setTranslationX(point[0] - v.getLeft() - v.getWidth() / 2f);
            v.setTranslationY(point[1] - v.getTop() - v.getHeight() / 2f);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        place(animation.getAnimatedFraction());
    }
}
