/*
 * Wraps SharedPreferences in two ways: the default preferences file through PreferenceManager, and
 * typed single reads and writes in a file the caller names. Each call opens the file anew, and the
 * setters use commit, so they return only after the value reaches storage.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences, and single values in a named preferences file.
 */
public class PreferencesUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        // Returns a fresh editor on every call, and the caller must apply or commit its changes.
        return getPreferences(context).edit();
    }

    private static SharedPreferences named(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static long getPreference(Context context, String name, String key, long defValue) {
        // getLong throws ClassCastException if the key holds a value of another type, such as one
        // written by the String setter.
        return named(context, name).getLong(key, defValue);
    }

    public static String getPreference(Context context, String name, String key, String defValue) {
        return named(context, name).getString(key, defValue);
    }

    public static void setPreferences(Context context, String name, String key, long value) {
        named(context, name).edit().putLong(key, value).commit();
    }

    public static void setPreferences(Context context, String name, String key, String value) {
        // A null value removes the key, so the String getter then returns its default.
        named(context, name).edit().putString(key, value).commit();
    }
}
