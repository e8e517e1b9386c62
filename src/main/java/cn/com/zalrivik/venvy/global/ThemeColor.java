/*
 * Holds the overlay colour in a volatile static that starts at DEFAULT_COLOR and stores whatever
 * ColorUtils.formatColor returns.
 */
package cn.com.zalrivik.venvy.global;

import cn.com.zalrivik.venvy.util.ColorUtils;

/** The overlay's theme colour, from the service's theme settings. */
public final class ThemeColor {
    static final String DEFAULT_COLOR = "#FF5A00";
    private static volatile String color = DEFAULT_COLOR;

    private ThemeColor() {
    }

    public static String getColor() {
        return color;
    }

    /** Takes the colour in any form ColorUtils.formatColor reads. */
    public static void setColor(String newColor) {
        color = ColorUtils.formatColor(newColor);
    }
}
