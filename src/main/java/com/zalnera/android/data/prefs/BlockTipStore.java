/*
 * Records the last stall-tip time in the shared settings store so it survives restarts.
 */
package com.zalnera.android.data.prefs;

import android.content.Context;

/** When the stall tip was last shown, in the units of the time that was saved (0 = never). */
public class BlockTipStore {
    public static final String LAST_TIP_TIME = "block_tip_time";

    public static long getLastTipTime(Context context) {
        return SettingsPreferences.get(context).getLong(LAST_TIP_TIME, 0L);
    }

    /**
     * Stored as given with no unit conversion, so callers must compare in the same unit they
     * saved.
     */
    public static void saveTipTime(long time, Context context) {
        SettingsPreferences.get(context).edit().putLong(LAST_TIP_TIME, time).apply();
    }
}
