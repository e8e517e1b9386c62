package com.zalnera.android.data.sync;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The sync server's times: "yyyy-MM-dd HH:mm:ss" in the device's zone. */
public class SyncUtil {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The time in ms, 0 when it is missing or not in the sync format. */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(millis);
    }
}
