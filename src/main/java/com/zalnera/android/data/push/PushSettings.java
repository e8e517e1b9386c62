/*
 * Reports whether push is switched on by passing the question straight to SettingsPreferences,
 * which keeps the stored value.
 */
package com.zalnera.android.data.push;

import android.content.Context;

import com.zalnera.android.data.prefs.SettingsPreferences;

/** The push switch of the notification settings. */
public class PushSettings {
    public static boolean isPushEnabled(Context context) {
        return SettingsPreferences.isPushEnabled(context);
    }
}
