/*
 * Compares the running app's package name with one fixed name; any package name other than exactly
 * that one makes isVariant true.
 */
package com.zalnera.android.app.build.variant;

import android.content.Context;

/**
 * Tells the app's main build from a variant build, which is installed under another package name;
 * requests mark a variant's version with ".a".
 */
public class AppVariant {
    static final String MAIN_PACKAGE = "com.zalnera.hebdai.xkj.androidphone";

    public static boolean isVariant(Context context) {
        return !MAIN_PACKAGE.equals(context.getPackageName());
    }
}
