/*
 * Gathers device and app facts, either by delegating to PackageUtils and DisplayUtil or by reading
 * system services, and hides the soft keyboard for an activity.
 */
package com.zalnera.android.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Facts about the device and app that requests and layouts use.
 */
public class DeviceInfo {

    public static String getAppVersionName(Context context) {
        return PackageUtils.getVersionName(context);
    }

    public static int getDisplayWidth(Context context) {
        return DisplayUtil.screenWidthPx(context);
    }

    public static int getDisplayHeight(Context context) {
        return DisplayUtil.screenHeightPx(context);
    }

    public static String getAndroidID(Context context) {
        // Read from secure settings; the result is null if the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Hides the soft keyboard shown for the activity's focused view. */
    public static void hideIme(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used, so the keyboard still hides
        // when nothing has focus.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and the hide call is then skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
