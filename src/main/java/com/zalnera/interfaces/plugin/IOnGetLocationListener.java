/*
 * Callback handed to IPluginInterface.getLocation; it takes the coordinates as two doubles.
 */
package com.zalnera.interfaces.plugin;

/** Told the device's location once it is known. */
public interface IOnGetLocationListener {

	void onGetLocationResult(double latitude, double longitude);
}
