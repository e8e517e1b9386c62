/*
 * Helpers for layouts built in code: conversions between dp and px using the display density, and
 * a counter that hands out view ids. The counter is a single static shared by every caller in the
 * process. It is advanced lock-free, so callers on different threads never receive the same value
 * at the same time.
 */
package com.fentera.sdk.tools;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class LayoutTool {

    /**
     * Converts density-independent pixels to pixels according to the pixel
     * density of the device's display.
     *
     * @param context to get density from
     * @param dp      density-independent pixels
     * @return pixels
     */
    public static int convertDP2PX(Context context, float dp) {
        if (context != null && dp > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            // Rounds up, so any positive input gives at least 1 px. For example, 0.3 dp at density
            // 3.0 gives ceil(0.9) = 1.
            return (int) Math.ceil(dp * density);
        }
        // A null context and a zero or negative input both give 0.
        return 0;
    }

    /**
     * Converts pixels according to the pixel density of the device's display to
     * density-independent pixels.
     *
     * @param context context to get density from
     * @param px      pixels
     * @return density-independent pixels
     */
    public static int convertPX2DP(Context context, float px) {
        if (context != null && px > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            // Also rounds up. For example, 100 px at density 3.0 gives ceil(33.33) = 34 dp.
            return (int) Math.ceil(px / density);
        }
        return 0;
    }


    // ---------- generate view id --------------------------------------------

    /**
     * next value handed out by {@link #generateViewId()}
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(0x00000001);


    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        int result;
        int newValue;
        // The loop retries whenever another thread moved the counter between get and
        // compareAndSet, so each successful caller claims a distinct value.
        do {
            result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            newValue = result + 1;
            // After 0x00FFFFFF is handed out, the counter wraps back to 1. Results therefore stay
            // within 1..0x00FFFFFF, and 0 is never returned.
            if (newValue > 0x00FFFFFF) newValue = 0x00000001; // Roll over to 1, not 0.
        } while (!sNextGeneratedId.compareAndSet(result, newValue));
        return result;
    }
}
