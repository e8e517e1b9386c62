/*
 * Owns the danmu keys that PlayerPreferences and PlaySettings also read, and forwards skip and
 * decoder queries to SettingsPreferences. Values are written with apply, so reads see them
 * immediately.
 */
package com.zalnera.android.data.prefs;

import android.content.Context;

/**
 * The player's danmu, skip and decoder settings, in the keys of {@link SettingsPreferences}.
 */
public class PlayerSettings {
    public static final String DANMU_SWITCH = "danmu_switch";
    public static final String DANMU_POSITION = "danmu_position";
    public static final String DANMU_OVERLAP = "danmu_overlap";
    public static final String DANMU_TEXT_SIZE = "danmu_text_size";
    public static final String AUDIO_DANMU_DISABLED = "audio_danmu_disabled";

    public static boolean isSkipEndEnabled(Context context) {
        // Reads the same switch as isSkipHeadTail, so one stored flag covers both opening and
        // ending skip.
        return SettingsPreferences.isSkipEnabled(context);
    }

    public static boolean isSkipHeadTail(Context context) {
        return SettingsPreferences.isSkipEnabled(context);
    }

    public static int getPlayerType(Context context) {
        // Returns the codec mode, so 0 means the default player.
        return SettingsPreferences.getCodecMode(context);
    }

    /** 0 = full screen, 1 = top half. */
    public static void saveDanmuPosition(Context context, int position) {
        SettingsPreferences.get(context).edit().putInt(DANMU_POSITION, position).apply();
    }

    public static void saveDanmuStyle(Context context, boolean overlap) {
        // Goes through the package-private helper, which writes the same store as the direct edits
        // here.
        SettingsPreferences.putBoolean(context, DANMU_OVERLAP, overlap);
    }

    /** The seek bar's progress; the danmu text size is this plus 25. */
    public static void saveDanmuTextSize(Context context, int progress) {
        // For example, progress 15 is saved as 15 and means text size 40.
        SettingsPreferences.get(context).edit().putInt(DANMU_TEXT_SIZE, progress).apply();
    }

    /** "true" or "false" as the user last switched it, or null when never switched. */
    public static void saveDanmuSwitch(Context context, String value) {
        SettingsPreferences.get(context).edit().putString(DANMU_SWITCH, value).apply();
    }

    public static String getDanmuSwitch(Context context) {
        // The null default separates "never switched" from an explicit "false".
        return SettingsPreferences.get(context).getString(DANMU_SWITCH, null);
    }

    public static String getDanmuSetting(Context context) {
        return getDanmuSwitch(context);
    }

    public static boolean isAudioDanmuDisabled(Context context) {
        // Nothing here writes this key, so it stays false until other code sets it.
        return SettingsPreferences.getBoolean(context, AUDIO_DANMU_DISABLED, false);
    }
}
