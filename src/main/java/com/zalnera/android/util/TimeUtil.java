/*
 * Formats millisecond durations as clock text or as a countdown, clamping negatives to zero and
 * truncating to whole units.
 */
package com.zalnera.android.util;

import java.util.Locale;

/**
 * Durations as shown by the player and the countdown toasts.
 */
public class TimeUtil {

    /** Milliseconds as "HH:mm:ss"; a negative duration shows as zero. */
    public static String stringForHMS(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        // Hours do not wrap at 24: 3725000 ms gives 01:02:05, and 25 hours give 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Time left until a start, in days, hours and minutes ("1天2小时5分钟"), leading zero units
     * dropped; under a minute shows "1分钟".
     */
    public static String getLeftTime(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        long days = minutes / (24 * 60);
        long hours = (minutes / 60) % 24;
        long mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        // Hours show as 0 once there are days, and minutes always show. For example, 93900000 ms
        // is 1565 minutes and gives 1天2小时5分钟, while exactly 2 hours gives 2小时0分钟.
        sb.append(sb.length() == 0 ? Math.max(1, mins) : mins).append("分钟");
        return sb.toString();
    }
}
