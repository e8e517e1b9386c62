/*
 * Setters write single booleans through put, and getters read the danmu keys, all in the one
 * SettingsPreferences file. The getters return 0 or false when nothing was saved. Nothing is
 * cached, so a value written here is what the next read returns.
 */
package com.zalnera.android.data.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.data.prefs.SettingsPreferences;

/**
 * Writes the settings screen's toggles and reads the danmu display settings, in the keys of
 * {@link SettingsPreferences}.
 */
public class SettingsConfig {

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * read right after sees the new value even before it is saved.
     */
    private static void put(Context context, String key, boolean value) {
        SettingsPreferences.get(context).edit().putBoolean(key, value).apply();
    }

    /** The rotation toggle: true locks the screen's rotation. */
    public static void setSettingDisabled(Context context, boolean disabled) {
        put(context, SettingsPreferences.ROTATE_LOCKED, disabled);
    }

    /** The skip-opening-and-ending toggle. */
    public static void setSettingEnabled(Context context, boolean enabled) {
        put(context, SettingsPreferences.SKIP_HEAD_TAIL, enabled);
    }

    /** The VR row "play in the app's own player". */
    public static void setOptionEnabled(Context context, boolean enabled) {
        put(context, SettingsPreferences.VR_PPTV_PLAY, enabled);
    }

    /** The VR row "full screen". */
    public static void setFeatureEnabled(Context context, boolean enabled) {
        put(context, SettingsPreferences.VR_FULL_SCREEN, enabled);
    }

    /** The danmu layer's motion mode: the position the player's panel saved (0 full, 1 half). */
    public static int getDanmuSpeed(Context context) {
        return SettingsPreferences.get(context).getInt(PlayerSettings.DANMU_POSITION, 0);
    }

    /** The overlap style the player's panel saved. */
    public static boolean isDanmuShadowEnabled(Context context) {
        return SettingsPreferences.get(context).getBoolean(PlayerSettings.DANMU_OVERLAP, false);
    }

    /** The danmu seek bar's saved progress; callers add 25 for the text size. */
    public static int getDanmuLines(Context context) {
        SharedPreferences prefs = SettingsPreferences.get(context);
        // 0 when never saved, which callers turn into text size 25.
        return prefs.getInt(PlayerSettings.DANMU_TEXT_SIZE, 0);
    }
}
