/*
 * One method, called with the sensor reading and the play mode that the reading asks for.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.hardware.SensorEvent;

/**
 * Told when the way the device is held asks for another play mode or screen orientation.
 */
public interface OrientationCallback {

    void onOrientationChanged(SensorEvent event, PlayMode playMode);
}
