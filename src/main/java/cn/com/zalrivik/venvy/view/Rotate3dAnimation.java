/*
 * Builds each frame's matrix by turning a Camera about Y, shifting the pivot to the origin and
 * back, then flattening the perspective by screen density; the Camera is made in initialize, which
 * Animation calls before any frame.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its vertical axis through (centerX, centerY), in 3D.
 */
public class Rotate3dAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final float depth;
    private Camera camera;

    public Rotate3dAnimation(Context context, float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore keep one frame's rotation from adding to the next, e.g. interpolated
        // time 0.25 gives 90 degrees, edge-on.
        camera.save();
        camera.rotateY(360f * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        float[] values = new float[9];
        matrix.getValues(values);
        // Entries 6 and 7 are the perspective terms; at density 3 they drop to a third, so the
        // depth effect is weaker.
        values[6] = values[6] / depth;
        values[7] = values[7] / depth;
        matrix.setValues(values);
    }
}
