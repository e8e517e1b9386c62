/*
 * The oval's radii are half the bounds minus half the tag size, clamped at 0, and the oval is
 * added clockwise around the given centre.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * The closed loop the tags float along: an oval around the centre that keeps a tag of the given
 * size inside the group's bounds.
 */
class PathBuilder {
    private final Point center;
    private final int width;
    private final int height;
    private final float tagSize;

    PathBuilder(Point center, int width, int height, float tagSize) {
        this.center = center;
        this.width = width;
        this.height = height;
        this.tagSize = tagSize;
    }

    Path build() {
        // For example, width 400 and tagSize 80 give rx 160. A tag wider than the bounds gives rx
        // 0, which makes a flat oval.
        float rx = Math.max(0, width / 2f - tagSize / 2f);
        float ry = Math.max(0, height / 2f - tagSize / 2f);
        Path path = new Path();
        path.addOval(new RectF(center.x - rx, center.y - ry, center.x + rx, center.y + ry), Path.Direction.CW);
        return path;
    }
}
