/*
 * Facade that answers the recommendation player from the shared settings store, mostly by
 * delegating. Only the danmu block flag uses a key of its own.
 */
package com.zalnera.android.data.preferences;

import android.content.Context;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.data.prefs.SettingsPreferences;

/**
 * The settings that the recommendation player reads, in the keys of {@link SettingsPreferences}.
 */
public class PlaySettings {
    public static final String LIVE_DANMU_BLOCKED = "live_danmu_blocked";

    public static boolean isSkipOpeningEnabled(Context context) {
        // Reads the same skip_head_tail switch as the main player, so any writer of that key
        // affects both.
        return SettingsPreferences.isSkipEnabled(context);
    }

    public static int getPlayerType(Context context) {
        return SettingsPreferences.getCodecMode(context);
    }

    public static boolean isDanmuBlocked(Context context) {
        // Never written here, so it stays false until other code writes the key.
        return SettingsPreferences.get(context).getBoolean(LIVE_DANMU_BLOCKED, false);
    }

    public static String getDanmuSetting(Context context) {
        return PlayerSettings.getDanmuSwitch(context);
    }
}
