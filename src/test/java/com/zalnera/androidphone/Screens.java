/*
 * Renders a view into an ARGB_8888 bitmap off screen. Exact measure specs force the given size,
 * layout places the view at the origin, and draw paints it onto a canvas backed by the bitmap.
 */
package com.zalnera.androidphone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Draws a window's decor view as the screen shows it (needs @GraphicsMode(NATIVE)). */
public final class Screens {
    /**
     * The private constructor blocks instances, since draw is static.
     */
    private Screens() {
    }

    /** Measures, lays out and draws the view at width x height into a bitmap. */
    public static Bitmap draw(View decor, int width, int height) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }
}
