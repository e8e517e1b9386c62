/*
 * Thin wrapper over LiveTimeHelper.formatRange that copies the helper's status into its own static
 * field after each call.
 */
package com.zalnera.android.data.model.live;

import java.lang.String;

/** The state of a live program from its start and end: 0 not begun, 8 on now, 4 over, 5 unknown; state keeps the last one. */
public class LiveStatusUtil {
    public static int state;

    /** The status text of the program; sets state. */
    public static String getStatusText(String start, String end, String pattern) {
        String text = LiveTimeHelper.formatRange(start, end, pattern);
        // Read state right after the call, because the next call to either class overwrites it.
        state = LiveTimeHelper.status;
        return text;
    }
}
