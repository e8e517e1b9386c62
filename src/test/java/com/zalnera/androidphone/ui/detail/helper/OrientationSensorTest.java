/*
 * Drives an OrientationSensor with made-up accelerometer events and records in a shared list every
 * mode its callback asks for, so the size of that list counts the requests. Holding the device on
 * its side asks for full play. Turning it to the other side asks again and flips the sensed
 * orientation. After a switch to half play made by hand, readings ask for nothing until the device
 * reaches the set orientation; after that, a sideways hold asks for full play again.
 */
package com.zalnera.androidphone.ui.detail.helper;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;

/** The play mode follows the way the device is held, except right after a switch made by hand. */
@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

    /**
     * Modes in the order the callback asked for them; the list size is the number of requests.
     */
    private final ArrayList<PlayMode> asked = new ArrayList<PlayMode>();

    @Test
    public void turningTheDeviceAsksForTheModeAndAHandSwitchHoldsUntilReached() {
        OrientationSensor sensor = new OrientationSensor(RuntimeEnvironment.getApplication());
        sensor.setCallback((event, mode) -> asked.add(mode));

        // Gravity of 9.8 along x means the device is on its side, which asks for full play.
        sensor.onSensorChanged(held(9.8f, 0));
        assertEquals(PlayMode.MODE_FULLPLAY, asked.get(0));
        assertEquals(PlayMode.MODE_FULLPLAY, sensor.getRequestedMode());
        // Applying the requested mode is what sets screenOrientation; the sensor only reports.
        sensor.setPlayMode(sensor.getRequestedMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, sensor.screenOrientation);

        // With x at -9.8 the device is on its other side: this is a second request, and the sensed
        // orientation becomes reverse landscape.
        sensor.onSensorChanged(held(-9.8f, 0));
        assertEquals(2, asked.size());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, sensor.sensorOrientation);

        sensor.setPlayMode(PlayMode.MODE_HALFPLAY);
        sensor.setOrientation(1);
        // While the hand switch holds, neither a tilted reverse hold nor an almost flat reading
        // (0.3, 0.2) asks for anything.
        sensor.onSensorChanged(held(-9.8f, 0.5f));
        sensor.onSensorChanged(held(0.3f, 0.2f));
        assertEquals(2, asked.size());
        // Upright (y at 9.8) reaches the orientation set by hand without asking; only the
        // following sideways hold makes the third request.
        sensor.onSensorChanged(held(0, 9.8f));
        sensor.onSensorChanged(held(9.8f, 0));
        assertEquals(3, asked.size());
        assertEquals(PlayMode.MODE_FULLPLAY, asked.get(2));
    }

    /**
     * Builds an accelerometer event with z fixed at 0.
     */
    private static SensorEvent held(float x, float y) {
        return SensorEventBuilder.newBuilder().setValues(new float[] {x, y, 0})
                .setSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .build();
    }
}
