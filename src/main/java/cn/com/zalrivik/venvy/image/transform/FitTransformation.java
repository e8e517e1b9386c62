/*
 * Shrinks only pictures wider than the screen's pixel width, keeping their proportions.
 */
package cn.com.zalrivik.venvy.image.transform;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.zalrivik.venvy.image.load.Transformation2;

/** Scales a picture wider than the screen down to the screen's width, keeping its proportions. */
public class FitTransformation implements Transformation2 {
    private final int maxWidth;

    public FitTransformation(Context context) {
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Returns the source itself when it already fits or when the width read from the display
        // is not positive.
        if (maxWidth <= 0 || source.getWidth() <= maxWidth) {
            return source;
        }
        // For example, 2160x1440 on a 1080-pixel screen scales by 0.5 to 1080x720. max(1, …) keeps
        // a very wide strip from rounding to zero height.
        int height = Math.max(1, Math.round(source.getHeight() * (maxWidth / (float) source.getWidth())));
        return Bitmap.createScaledBitmap(source, maxWidth, height, true);
    }

    @Override
    public String getId() {
        return "fit" + maxWidth;
    }
}
