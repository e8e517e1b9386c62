/*
 * Sorts each accelerometer reading into portrait, landscape or reverse landscape, and when the
 * held orientation differs from screenOrientation it records requestedMode and tells the callback.
 * playMode changes only through setPlayMode; the sensor itself writes only requestedMode.
 * setOrientation sets a manual lock under which readings of the other kind are ignored until one
 * agrees with it.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Follows the accelerometer: a device held upright asks for half-screen play, one held on its side
 * for full-screen play. screenOrientation is the orientation the device is held in now;
 * sensorOrientation the landscape side it was last held on. After a switch made by hand
 * (setOrientation) the sensor is not followed until the device is held the way that switch chose.
 */
public class OrientationSensor implements SensorEventListener {

    /** Gravity along an axis (m/s2) from which the device counts as held on that axis. */
    static final float THRESHOLD = 6.5f;

    private final Context context;
    private OrientationCallback callback;
    /**
     * Written only by setPlayMode; onSensorChanged reads it to decide whether a portrait change is
     * worth reporting.
     */
    private PlayMode playMode = PlayMode.MODE_HALFPLAY;
    /**
     * The mode the last reported change asked for.
     */
    private PlayMode requestedMode = PlayMode.MODE_HALFPLAY;
    /**
     * Public, and written both by setOrientation and by readings; each reading is compared against
     * it to set orientationChanged.
     */
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Only ever LANDSCAPE or REVERSE_LANDSCAPE, so a manual switch to landscape uses the side last
     * seen.
     */
    public int sensorOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    /**
     * Set on every reading that gets past the lock check; readings that are ignored leave the last
     * value.
     */
    private boolean orientationChanged;
    /** -1 none, 0 landscape, 1 portrait: the orientation last chosen by hand. */
    private int lockedOrientation = -1;

    public OrientationSensor(Context context) {
        this.context = context;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public PlayMode getRequestedMode() {
        return requestedMode;
    }

    public void setRequestedMode(PlayMode requestedMode) {
        this.requestedMode = requestedMode;
    }

    /** True when the last reading turned the device to another orientation. */
    public boolean isOrientationChanged() {
        return orientationChanged;
    }

    /** A switch made by hand: 0 landscape, 1 portrait. */
    public void setOrientation(int orientation) {
        // Passing -1 clears the lock and changes nothing else.
        lockedOrientation = orientation;
        if (orientation == 1) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation == 0) {
            // Landscape goes to the side the sensor last reported, LANDSCAPE before any landscape
            // reading.
            screenOrientation = sensorOrientation;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Needs at least x and y; missing or shorter readings are dropped.
        if (event == null || event.values == null || event.values.length < 2) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        int held;
        // x must beat y and exceed THRESHOLD: x 8, y 3 gives LANDSCAPE; x -8 gives
        // REVERSE_LANDSCAPE; x 5, y 4 passes neither test and the reading is ignored.
        if (Math.abs(x) > Math.abs(y) && Math.abs(x) > THRESHOLD) {
            held = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (y > THRESHOLD && y > Math.abs(x)) {
            held = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return; // flat or upside down: keep the orientation as it is
        }
        boolean landscape = held != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Locked to portrait (1), a landscape reading returns here; the first reading that agrees
        // with the lock clears it and is then handled as usual.
        if (lockedOrientation != -1) {
            if ((lockedOrientation == 0) != landscape) {
                return;
            }
            lockedOrientation = -1;
        }
        // Compared before screenOrientation is overwritten; going from LANDSCAPE to
        // REVERSE_LANDSCAPE counts as a change.
        orientationChanged = held != screenOrientation;
        if (landscape) {
            sensorOrientation = held;
        }
        screenOrientation = held;
        PlayMode mode = landscape ? PlayMode.MODE_FULLPLAY : PlayMode.MODE_HALFPLAY;
        // A landscape change always fires, even while playMode is already full play, so turning
        // from one side to the other is reported; a portrait change fires only when playMode is
        // not already half play.
        if (orientationChanged && (mode != playMode || landscape)) {
            requestedMode = mode;
            if (callback != null) {
                callback.onOrientationChanged(event, mode);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
