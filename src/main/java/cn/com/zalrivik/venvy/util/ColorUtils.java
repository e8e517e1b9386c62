/*
 * Normalises colour strings, reads the stored clock difference, and builds the sorted parameter
 * string for a request. The methods share no state, and getTime reads LikeStateStore's default
 * file, so it returns 0 until something has saved "serverTime" there.
 */
package cn.com.zalrivik.venvy.util;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Colour strings from the service, and the time and signature helpers of the chat request.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * "#abc", "abc", "0xRRGGBB" and "RRGGBB" become "#RRGGBB" (or "#AARRGGBB"), the forms that
     * Color.parseColor accepts; anything else is returned as it came.
     */
    public static String formatColor(String color) {
        // The prefix checks run on the trimmed copy, but every rejection below hands back the
        // caller's untrimmed string.
        String c = color.trim();
        if (c.startsWith("0x") || c.startsWith("0X")) {
            c = c.substring(2);
        } else if (c.startsWith("#")) {
            c = c.substring(1);
        }
        // Also rejects an empty remainder such as "#" or "0x", since the pattern needs at least
        // one digit.
        if (!c.matches("[0-9a-fA-F]+")) {
            return color;
        }
        if (c.length() == 3) {
            // Each digit is doubled, so "#abc" becomes "aabbcc" and then "#aabbcc".
            c = "" + c.charAt(0) + c.charAt(0) + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2);
        }
        // Any other length falls back to the input, so "12345" comes back as it was.
        return c.length() == 6 || c.length() == 8 ? "#" + c : color;
    }

    /** The server's clock minus this device's, as stored at connect ("serverTime"), in ms. */
    public static long getTime(Context context) {
        try {
            // A missing key gives null, and Long.parseLong(null) also throws
            // NumberFormatException, so a missing value reads as 0.
            return Long.parseLong(LikeStateStore.get(context, "serverTime"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** This device's clock now, in ms; added to getTime it gives the server's time. */
    public static long getOffset() {
        return System.currentTimeMillis();
    }

    /** The parameters sorted by name as "k=v" pairs joined with '&', the string that is signed. */
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy orders keys by String order, so {b=2, a=1} gives "a=1&b=2". Values are
        // not escaped, and a null value prints as "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
