/*
 * Wraps the JDK parsers so that a null or malformed text gives a fallback instead of an exception.
 * LocalCacheManager and HttpUtils count on getting 0 back for bad input. Numbers are trimmed
 * first, so " 42 " gives 42.
 */
package com.zalnera.android.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Lenient parsing of the numbers and dates that arrive as text from the servers: a missing or
 * malformed value gives the fallback (0 unless one is passed) instead of throwing.
 */
public class ParseUtil {

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            // A value beyond int range, such as "3000000000", throws NumberFormatException and so
            // gives the fallback, never a wrapped number.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long parseLong(String s) {
        return parseLong(s, 0);
    }

    public static long parseLong(String s, long fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static double parseDouble(String s) {
        if (s == null) {
            return 0;
        }
        // Double.parseDouble also accepts forms such as "1e3" and "NaN".
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Returns null when the text does not match the pattern. */
    public static Date parseDate(String s, String pattern) {
        if (s == null || pattern == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and parse reads only a leading match. An
            // out-of-range month therefore rolls into the next year, and text after a match is
            // ignored rather than giving null.
            return new SimpleDateFormat(pattern).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
