/*
 * Reads sizes from the context's display metrics on every call, so the values follow the current
 * configuration.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to pixel conversion from the context's display metrics.
 */
public class DisplayUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, double dp) {
        // At density 2.0, 15.3 dp gives 30.6 + 0.5 = 31.1, which the cast truncates to 31; adding
        // 0.5 rounds instead of flooring for positive values.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int screenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeightPx(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
