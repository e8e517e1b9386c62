/*
 * Formats and compares dates with a new SimpleDateFormat on every call, so no formatter is shared
 * between threads. Parsing goes through ParseUtil, which answers null on a mismatch, and each
 * method turns that null into a fallback rather than an error. getTimeForShow picks its wording
 * from the gap to now and from the start of today.
 */
package com.zalnera.android.network;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for lists and requests, in the device's time zone.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** Today moved by dayOffset days (-1 is yesterday), in the pattern. */
    public static String stringFrom(int dayOffset, String pattern) {
        Calendar c = Calendar.getInstance();
        // add rolls over months and years, so dayOffset -1 on the first of a month gives the last
        // day of the month before.
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return dateToString(c.getTime(), pattern);
    }

    public static String dateToString(Date date, String pattern) {
        // The formatter uses the device's default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Re-formats a date text; text that does not match fromPattern comes back unchanged. */
    public static String stringToString(String s, String fromPattern, String toPattern) {
        Date date = ParseUtil.parseDate(s, fromPattern);
        return date == null ? s : dateToString(date, toPattern);
    }

    /**
     * Whether two "yyyy-MM-dd HH:mm:ss" times fall on the same calendar day; an unreadable time
     * counts as the same day.
     */
    public static boolean isInSameDay(String start, String end) {
        Date a = ParseUtil.parseDate(start, "yyyy-MM-dd HH:mm:ss");
        Date b = ParseUtil.parseDate(end, "yyyy-MM-dd HH:mm:ss");
        if (a == null || b == null) {
            return true;
        }
        // Comparing the "yyyyMMdd" texts compares local calendar days, so 23:59 and 00:01 of the
        // next day differ although they are two minutes apart.
        return dateToString(a, "yyyyMMdd").equals(dateToString(b, "yyyyMMdd"));
    }

    /**
     * A comment's time as shown: "刚刚" under a minute, minutes or hours ago within today,
     * "昨天 HH:mm" for yesterday, "MM-dd HH:mm" within this year, else "yyyy-MM-dd".
     */
    public static String getTimeForShow(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        Date date = new Date(time);
        // diff >= 0 keeps a future time out of the "ago" wording; it falls through to the dated
        // forms. Integer division rounds down: 90 minutes ago after midnight gives 90/60 = "1小时前".
        if (time >= startOfToday && diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        // The window is the 24 hours before today's midnight: seen at 10:00, a time 25 hours
        // earlier falls in it and shows as "昨天 09:00".
        if (time >= startOfToday - 24 * HOUR && time < startOfToday) {
            return "昨天 " + dateToString(date, "HH:mm");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Years are compared in local time, so anything older than yesterday but in this calendar
        // year keeps its time of day.
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return dateToString(date, "MM-dd HH:mm");
        }
        return dateToString(date, "yyyy-MM-dd");
    }
}
