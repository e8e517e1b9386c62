/*
 * Keeps one flag in the "game_center" preferences. It reads true by default, so the dot shows on a
 * fresh install, and the setter only ever writes false.
 */
package com.zalnera.android.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game centre's own preferences: whether the discover page's game entry shows its red dot,
 * which it does until the entry is first opened.
 */
public class GCSharedPreferences {
    private static final String PREFS = "game_center";
    private static final String KEY_RED_DOT = "game_red_dot_should_show";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getGameRedDotShouldShow(Context context) {
        return prefs(context).getBoolean(KEY_RED_DOT, true);
    }

    /** Records that the game entry was opened, which clears its red dot. */
    public static void setGameRedDotShouldShow(Context context) {
        // commit writes synchronously, so a read made right after sees false.
        prefs(context).edit().putBoolean(KEY_RED_DOT, false).commit();
    }
}
