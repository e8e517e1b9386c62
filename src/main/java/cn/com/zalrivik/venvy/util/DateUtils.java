/*
 * Minute difference between two dates.
 */
package cn.com.zalrivik.venvy.util;

import java.util.Date;

public final class DateUtils {
    private DateUtils() {
    }

    /** Whole minutes from start to end (negative when end is earlier). */
    public static int intervalBetween(Date start, Date end) {
        // Division truncates toward zero, so 150 s gives 2 and -90 s gives -1.
        return (int) ((end.getTime() - start.getTime()) / 60000L);
    }
}
