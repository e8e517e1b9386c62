/*
 * Converts dp to pixels and reads view and screen sizes for the cards' layout code.
 */
package cn.com.zalrivik.venvy.util;

import android.content.Context;
import android.view.View;

/**
 * Sizes in pixels.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The display's height in px. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The view's width measured without limits, with its text and padding. */
    public static int measureWidth(View view) {
        // Measuring with UNSPECIFIED gives the view's natural size. It overwrites the view's
        // measured size until the next layout pass measures it again.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /** The view's height measured without limits. */
    public static int getTextHeight(View view) {
        // Uses the same unlimited measure as measureWidth, but reads the height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
