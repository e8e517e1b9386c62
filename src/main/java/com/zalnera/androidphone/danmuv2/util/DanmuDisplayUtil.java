/*
 * Static holder of the display density and size for the danmu layer. setDensity also rewrites the
 * shared line heights, and getBaseSpeed turns the screen width into a speed.
 */
package com.zalnera.androidphone.danmuv2.util;

import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;

/**
 * The screen the danmu layer draws on: its density and size, and the speed that follows from the
 * width (a rolling item crosses the screen in about 8 s at full speed).
 */
public class DanmuDisplayUtil {
    static final long CROSS_TIME_MS = 8000;
    private static float density = 1f;
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static void setDensity(float d) {
        density = d > 0 ? d : 1f;
        DanmuConfig.heights = new int[] { dp2px(18), dp2px(27) };
    }

    public static float getDensity() {
        return density;
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 27 dp at density 1.5 is 40.5 + 0.5, giving 41 px.
        return (int) (dp * density + 0.5f);
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** Pixels per ms at full speed. */
    public static float getBaseSpeed() {
        // Falls back to 360 dp before a size is set; at a width of 1080, the speed is 2 × 1080 /
        // 8000 = 0.27 px per ms.
        int width = screenWidth > 0 ? screenWidth : dp2px(360);
        return 2f * width / CROSS_TIME_MS;
    }
}
