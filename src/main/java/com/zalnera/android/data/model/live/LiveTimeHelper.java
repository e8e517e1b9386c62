/*
 * Classifies a program against the device clock and builds its label. The chosen code goes into
 * two static fields, and every call overwrites them.
 */
package com.zalnera.android.data.model.live;

import com.zalnera.android.network.ParseUtil;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The state of a live program from its start and end: 0 not begun, 8 on now, 4 over, 5 unknown; status and liveStatus keep the last one. */
public class LiveTimeHelper {
    public static final int NOT_STARTED = 0;
    public static final int LIVE = 8;
    public static final int ENDED = 4;
    public static final int UNKNOWN = 5;
    public static int status;
    public static int liveStatus;

    /** The status of the program now: "HH:mm" to come, "直播中" on now, "已结束" over, "" unknown. */
    public static String formatRange(String start, String end, String pattern) {
        Date s = ParseUtil.parseDate(start, pattern);
        Date e = ParseUtil.parseDate(end, pattern);
        Date now = new Date();
        String text;
        // A start that won't parse gives UNKNOWN before the end is looked at.
        if (s == null) {
            status = UNKNOWN;
            text = "";
        } else if (now.before(s)) {
            status = NOT_STARTED;
            // Upcoming programs show only the start's hour and minute, in the device's default
            // locale and time zone.
            text = new SimpleDateFormat("HH:mm").format(s);
        } else if (e == null || now.before(e)) {
            status = LIVE;
            text = "直播中";
        } else {
            status = ENDED;
            text = "已结束";
        }
        liveStatus = status;
        return text;
    }

    /**
     * Gives the same result as formatRange, including its effect on the static fields.
     */
    public static String getStatusText(String start, String end, String pattern) {
        return formatRange(start, end, pattern);
    }
}
