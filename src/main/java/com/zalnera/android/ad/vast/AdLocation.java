/*
 * A single shared holder of the device's last known coordinates and the ad server's city code,
 * read when ad requests are built. update polls the cached fix of every enabled provider, keeps
 * the newest by fix time and copies its values. Before any update, or while no provider has a fix,
 * the coordinates stay 0 and the city code stays empty.
 */
package com.zalnera.android.ad.vast;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zalnera.android.util.LogUtils;

/**
 * Where the device is, for ad requests: the newest last-known fix of the location providers (when
 * the app may read it) and the city code that the ad server last told.
 */
public class AdLocation {

	private static final AdLocation INSTANCE = new AdLocation();

	/**
	 * The fields are volatile so that a value written by update or setCityCode on one thread is
	 * seen by readers on other threads.
	 */
	private volatile double latitude;
	private volatile double longitude;
	private volatile float accuracy;
	private volatile String cityCode = "";

	public static AdLocation getinstance() {
		return INSTANCE;
	}

	public void update(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		Location best = null;
		// getProviders(true) lists only enabled providers; a provider the app lacks permission for
		// throws SecurityException and is skipped, while the others are still read.
		for (String provider : manager.getProviders(true)) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (best == null || fix.getTime() > best.getTime())) {
					best = fix;
				}
			} catch (SecurityException e) {
				LogUtils.debug("adlog: no location permission for " + provider);
			}
		}
		// When no fix is found, the values from the previous update are kept.
		if (best != null) {
			latitude = best.getLatitude();
			longitude = best.getLongitude();
			accuracy = best.getAccuracy();
		}
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}
}
