/*
 * Shows a toast of the caller's duration. The resource overload resolves the string through the
 * context first, so a missing id throws there.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts with the caller's duration (Toast.LENGTH_SHORT or LENGTH_LONG).
 */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getString(resId), duration);
    }
}
