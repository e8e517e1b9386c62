/*
 * Shows a toast at once, with a fixed short or long duration, from text or a string resource.
 * Toast.makeText needs a thread with a Looper, normally the main thread.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Plain short and long toasts.
 */
public class ToastUtil {

    public static void showShortMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortMsg(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
