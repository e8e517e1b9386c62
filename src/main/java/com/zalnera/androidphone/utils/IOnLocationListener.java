/*
 * Callback receiving a location as latitude and longitude in degrees.
 */
package com.zalnera.androidphone.utils;

public interface IOnLocationListener {
    void onLocationChanged(double latitude, double longitude);
}
