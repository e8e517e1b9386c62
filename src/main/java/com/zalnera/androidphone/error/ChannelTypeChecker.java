/*
 * Static string tests against fixed type codes. Each test calls equals on the constant, so a null
 * type gives false instead of throwing. The class also reads the screen width in pixels from an
 * activity.
 */
package com.zalnera.androidphone.error;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Tells kinds of records and channels apart. A favourite's record type is "3" for a single video
 * that plays at once and "5" for a sensation (short-video topic) page; any other type has a detail
 * page. A channel type with id "75506" is a VR video.
 */
public class ChannelTypeChecker {

    public static final String TYPE_DIRECT_PLAY = "3";
    public static final String TYPE_SENSATION = "5";
    public static final String VR_TYPE_ID = "75506";

    public static boolean isDirectPlay(String type) {
        return TYPE_DIRECT_PLAY.equals(type);
    }

    public static boolean isSensation(String type) {
        return TYPE_SENSATION.equals(type);
    }

    public static boolean isVrType(String typeId) {
        return VR_TYPE_ID.equals(typeId);
    }

    /**
     * Returns the default display's width in pixels, read through the activity's window manager.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
