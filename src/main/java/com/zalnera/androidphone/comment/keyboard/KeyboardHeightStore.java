/*
 * Reads and writes one int under KEY_HEIGHT in the private "keyboard_height" preferences file,
 * fetching the SharedPreferences again through prefs on every call.
 */
package com.zalnera.androidphone.comment.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last measured soft-keyboard height in the app's preferences.
 */
class KeyboardHeightStore {
    static final String PREFS = "keyboard_height";
    static final String KEY_HEIGHT = "height";

    /**
     * Returns defaultHeight until a height has been saved.
     */
    static int getKeyboardHeight(Context context, int defaultHeight) {
        return prefs(context).getInt(KEY_HEIGHT, defaultHeight);
    }

    static boolean saveKeyboardHeight(Context context, int height) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs(context).edit().putInt(KEY_HEIGHT, height).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
