/*
 * Keeps one synchronized count of resumed screens in a singleton. It logs when the count rises
 * from zero and when it falls back to zero.
 */
package com.zalnera.android.util.cloudytrace;

import android.app.Activity;

import com.zalnera.android.util.LogUtils;

/**
 * Performance tracing of the app's foreground life: counts the screens in front and logs when
 * the app comes to the front or goes to the back.
 */
public class CloudytraceManager {
    private static final CloudytraceManager INSTANCE = new CloudytraceManager();

    private int resumed;

    public static CloudytraceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void resume(Activity activity) {
        if (resumed++ == 0) {
            LogUtils.debug("cloudytrace: foreground at " + activity.getClass().getSimpleName());
        }
    }

    public synchronized void pause(Activity activity) {
        // A pause with the count already at zero is ignored, so the count never goes negative and
        // unpaired calls log nothing.
        if (resumed > 0 && --resumed == 0) {
            LogUtils.debug("cloudytrace: background after " + activity.getClass().getSimpleName());
        }
    }
}
