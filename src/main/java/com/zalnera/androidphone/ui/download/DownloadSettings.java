/*
 * Keeps download-related flags in one private preferences file; callers pass any Context and read
 * or write values through the static helpers.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.SharedPreferences;

/** The download and playback settings kept in the "download_settings" preferences. */
public class DownloadSettings {

	public static final String PREFS = "download_settings";
	static final String DOLBY_SUPPORTED = "dolby_supported";

	static SharedPreferences get(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Whether the phone has a Dolby audio effect. */
	public static void setDolbySupported(Context context, boolean supported) {
		get(context).edit().putBoolean(DOLBY_SUPPORTED, supported).commit();
	}

	public static boolean isDolbySupported(Context context) {
		// Reads false until setDolbySupported has stored a value.
		return get(context).getBoolean(DOLBY_SUPPORTED, false);
	}
}
