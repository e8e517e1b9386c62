/*
 * Collects the app's settings for downloads, push, casting and playback quality. The stored values
 * live in the preferences returned by DownloadSettings.get, and commit writes them before
 * returning. The instance methods need the process-wide singleton, which holds the application
 * context and the moment it was created. The static ones work from any Context. Several getters
 * are aliases of one value, so changing the stored key moves them all.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;

/**
 * The app's settings of downloads, push, casting and playback quality (in the
 * "download_settings" preferences, beside DownloadSettings): the download folder, whether push
 * and casting are on, the quality (ft) last chosen, the start manual already shown, and the time
 * spent downloading.
 */
public class DownloadHelper2 {

	/**
	 * Used when no folder has been saved.
	 */
	public static final String DEFAULT_DIRECTORY = DirectoryManager.DOWNLOAD_DIR;

	static final String DOWNLOAD_PATH = "download_path";
	static final String DMC_ENABLED = "dmc_enabled";
	static final String LAST_FT = "last_ft";
	static final String MANUAL_SHOWN = "manual_shown_url";
	static final String DOWNLOAD_TIME = "download_time";

	private static DownloadHelper2 instance;

	private final Context context;
	/**
	 * Taken when the singleton is built, that is, on the first getInstance call in the process.
	 */
	private final long startTime = SystemClock.elapsedRealtime();

	private DownloadHelper2(Context context) {
		this.context = context;
	}

	public static synchronized DownloadHelper2 getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton never holds on to an activity.
			instance = new DownloadHelper2(context.getApplicationContext());
		}
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return DownloadSettings.get(context);
	}

	// ---- push ----

	/** Push is on in the settings. */
	public boolean isPushEnabled() {
		return SettingsPreferences.isPushEnabled(context);
	}

	/** The configuration lets this app take push messages. */
	public boolean isPushAvailable() {
		return ConfigUtil.isPushAllowed(context);
	}

	// ---- casting ----

	public boolean isDmcEnabled() {
		// Casting counts as on until it is switched off.
		return prefs(context).getBoolean(DMC_ENABLED, true);
	}

	public boolean isDlnaEnabled() {
		return isDmcEnabled();
	}

	public void setDmcEnabled(boolean enabled) {
		prefs(context).edit().putBoolean(DMC_ENABLED, enabled).commit();
	}

	/** Casting is on and a local network (Wi-Fi) is there to find devices on. */
	public boolean isDmcActive() {
		// Also needs Wi-Fi now, so the result can change without any setting changing.
		return isDmcEnabled() && NetworkUtils.isWifiNetwork(context);
	}

	// ---- where downloads go ----

	/** The download folder, ending in "/". */
	public String getDownloadPath() {
		String path = prefs(context).getString(DOWNLOAD_PATH, DEFAULT_DIRECTORY);
		// For example, a saved "/sdcard/dl" comes back as "/sdcard/dl/".
		return path.endsWith("/") ? path : path + "/";
	}

	public void setDownloadPath(String path) {
		if (!TextUtils.isEmpty(path)) {
			// A null or empty path is ignored and the previous folder stays.
			prefs(context).edit().putString(DOWNLOAD_PATH, path.endsWith("/") ? path : path + "/").commit();
		}
	}

	/** The storage downloads go to (its download folder). */
	public String getStoragePath() {
		return getDownloadPath();
	}

	public void setStoragePath(String path) {
		setDownloadPath(path);
	}

	/** The download folder without the last "/". */
	public String getDownloadDir() {
		String path = getDownloadPath();
		// Drops the last character, which getDownloadPath guarantees is "/": "/sdcard/dl/" gives
		// "/sdcard/dl".
		return path.substring(0, path.length() - 1);
	}

	/** The download folder is there, or can be made, and can be written. */
	public boolean isReady() {
		File dir = new File(getDownloadPath());
		// mkdirs also creates missing parents; false from both calls, or a folder that can't be
		// written, means not ready.
		return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
	}

	/** Shared storage is mounted, so downloads can be kept. */
	public static boolean isEnabled(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Opens the download list at the tab given (-1: the list's own choice). */
	public static void openDownloadTab(Context context, int tab) {
		Intent intent = new Intent(context, DownloadListActivity.class);
		intent.putExtra(DownloadListActivity.EXTRA_TAB, tab);
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---- playback quality ----

	/** The quality set as default in the settings. */
	public static int getDefaultFt(Context context) {
		return SettingsPreferences.getPlayQuality(context);
	}

	/** The quality last chosen in the player, else the default. */
	public static int getLastFt(Context context) {
		// Until saveFt is called, this follows the default set in the settings.
		return prefs(context).getInt(LAST_FT, getDefaultFt(context));
	}

	/** The quality a programme page starts playing in: the one last chosen. */
	public static int getDownloadInfo(Context context) {
		return getLastFt(context);
	}

	public static int getLastSelectedFt(Context context) {
		return getLastFt(context);
	}

	public static int getCurrentFt(Context context) {
		return getLastFt(context);
	}

	public static void saveFt(Context context, int ft) {
		prefs(context).edit().putInt(LAST_FT, ft).commit();
	}

	/** The decoder the player is set to use. */
	public static int getPlayerSetting(Context context) {
		return SettingsPreferences.getCodecMode(context);
	}

	// ---- start manual ----

	public static void setManualShown(Context context, String url) {
		prefs(context).edit().putString(MANUAL_SHOWN, url).commit();
	}

	public static boolean isManualShown(Context context, String url) {
		// A null url is never shown, and the check matches only the url last passed to
		// setManualShown.
		return url != null && url.equals(prefs(context).getString(MANUAL_SHOWN, null));
	}

	// ---- time ----

	/** Milliseconds spent downloading since the last report. */
	public long getDownloadTime() {
		// Starts at 0 when nothing has been stored.
		return prefs(context).getLong(DOWNLOAD_TIME, 0L);
	}

	public void setDownloadTime(long time) {
		prefs(context).edit().putLong(DOWNLOAD_TIME, time).commit();
	}

	/** When this run of the app began (elapsedRealtime). */
	public long getStartTime() {
		return startTime;
	}
}
