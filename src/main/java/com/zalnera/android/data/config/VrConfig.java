/*
 * Asks SettingsPreferences.isVrPptvPlayEnabled on every call and keeps nothing, so a change in
 * settings applies at once.
 */
package com.zalnera.android.data.config;

import android.content.Context;

import com.zalnera.android.data.prefs.SettingsPreferences;

/**
 * Whether VR videos are played in the app's VR player: the settings screen's VR play row.
 */
public class VrConfig {
    public static boolean isVrEnabled(Context context) {
        return SettingsPreferences.isVrPptvPlayEnabled(context);
    }
}
