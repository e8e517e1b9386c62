/*
 * Remembers, in the shared settings preferences, whether the audio tip has been shown.
 */
package com.zalnera.android.data.settings;

import android.content.Context;

import com.zalnera.android.data.prefs.SettingsPreferences;

/** One-time tips that the app remembers having shown. */
public class AppSettings {
    public static final String AUDIO_TIP_SHOWN = "audio_tip_shown";

    public static boolean isAudioTipShown(Context context) {
        return SettingsPreferences.get(context).getBoolean(AUDIO_TIP_SHOWN, false);
    }

    public static void setAudioTipShown(Context context, boolean shown) {
        // The value reads as false until this stores one. apply updates the in-memory value at
        // once and writes to disk later.
        SettingsPreferences.get(context).edit().putBoolean(AUDIO_TIP_SHOWN, shown).apply();
    }
}
