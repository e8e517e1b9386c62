/*
 * Formats times as text and tells set times from unset ones.
 */
package com.zalnera.androidphone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times for the template cells.
 */
public class TimeUtils {

    public static String format(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Month
        // and day names follow the Chinese locale, while the time zone is the device's.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A time is valid when it was set (greater than zero). */
    public static boolean isValidTime(long millis) {
        return millis > 0;
    }
}
