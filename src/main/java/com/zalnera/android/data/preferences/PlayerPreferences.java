/*
 * Reads and writes player choices in the shared settings store, reusing the keys of
 * SettingsPreferences and PlayerSettings where those classes own the setting. Writes use apply:
 * the in-memory value changes at once and the disk write happens later. A read right after a set
 * already sees the new value.
 */
package com.zalnera.android.data.preferences;

import android.content.Context;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.data.prefs.SettingsPreferences;

/**
 * The player's own choices (auto skip, rotation, next episode, rate, screen type, danmu display),
 * in the keys of {@link SettingsPreferences}.
 */
public class PlayerPreferences {
    public static final String AUTO_PLAY_NEXT = "auto_play_next";
    public static final String PLAYBACK_RATE = "playback_rate";
    public static final String SCREEN_TYPE = "screen_type";

    public static boolean getAutoSkip(Context context) {
        return SettingsPreferences.isSkipEnabled(context);
    }

    public static void setAutoSkip(Context context, boolean autoSkip) {
        // Writes the key that isSkipEnabled reads, so getAutoSkip and the other skip readers all
        // see this value.
        SettingsPreferences.get(context).edit().putBoolean(SettingsPreferences.SKIP_HEAD_TAIL, autoSkip).apply();
    }

    public static void setAutoRotate(Context context, boolean enabled) {
        // The store keeps a lock flag, so enabling auto rotate saves false and isRotateLocked then
        // reports unlocked.
        SettingsPreferences.get(context).edit().putBoolean(SettingsPreferences.ROTATE_LOCKED, !enabled).apply();
    }

    public static boolean getAutoPlayNext(Context context) {
        // Defaults to true, so until the user changes it the next episode plays automatically.
        return SettingsPreferences.get(context).getBoolean(AUTO_PLAY_NEXT, true);
    }

    public static void setAutoPlayNext(Context context, boolean autoPlayNext) {
        SettingsPreferences.get(context).edit().putBoolean(AUTO_PLAY_NEXT, autoPlayNext).apply();
    }

    public static void setPlaybackRate(Context context, int playbackRate) {
        // Only written in this class; the rate is stored as an int, exactly as given.
        SettingsPreferences.get(context).edit().putInt(PLAYBACK_RATE, playbackRate).apply();
    }

    /** 0..3, the screen_2, screen_3, screen_4 and screen_1 choices of the player's panel. */
    public static int getScreenType(Context context) {
        // A value that was never set gives 0, the screen_2 choice.
        return SettingsPreferences.get(context).getInt(SCREEN_TYPE, 0);
    }

    public static void setScreenType(Context context, int type) {
        SettingsPreferences.get(context).edit().putInt(SCREEN_TYPE, type).apply();
    }

    /** The danmu position that PlayerSettings.saveDanmuPosition stored: 0 full, 1 top half. */
    public static int getDanmuDisplayType(Context context) {
        // Reads the key that PlayerSettings writes, so both classes must keep using the same
        // constant.
        return SettingsPreferences.get(context).getInt(PlayerSettings.DANMU_POSITION, 0);
    }

    public static boolean isDanmuOverlap(Context context) {
        return SettingsPreferences.get(context).getBoolean(PlayerSettings.DANMU_OVERLAP, false);
    }

    /** The danmu seek bar's saved progress (0..230). */
    public static int getDanmuTransparency(Context context) {
        return SettingsPreferences.get(context).getInt(PlayerSettings.DANMU_TEXT_SIZE, 0);
    }
}
