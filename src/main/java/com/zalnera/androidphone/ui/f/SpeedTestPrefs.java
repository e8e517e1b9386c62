/*
 * Persists speed-test state in the "speed_test" preferences file: the last played video id, the
 * last play server IP and the time the last test started. Every accessor catches and logs its own
 * exceptions, so setters skip a null context and getters fall back to defaults.
 */
package com.zalnera.androidphone.ui.f;

import android.content.Context;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PreferencesUtils;

/**
 * 测速需要保存的信息
 */
public class SpeedTestPrefs {
	private static String prefsName = "speed_test";

	/**
	 * 获取最近一次播放的videoid
	 */
	public static long getVideoId(Context context) {
		// 0 is both the missing-key default and the failure result; SpeedTester treats 0 as no
		// video played and skips testing.
		long videoid= 0;
		try {
			videoid = PreferencesUtils.getPreference(context, prefsName,
					"video_id", (long) 0);
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
		return videoid;
	}

	/**
	 * 记录最近一次播放的videoid
	 */
	public static void setVideoId(Context context, long videoid) {
		try {
			if (context != null) {
				PreferencesUtils.setPreferences(context, prefsName, "video_id",
						videoid);
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}

	/**
	 * 记录最近一次视频的文件ip
	 */
	public static void setPlayIp(Context context,String playIp) {
		try {
			if (context != null) {
				PreferencesUtils.setPreferences(context, prefsName,"play_ip", playIp);
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}	

	public static String getPlayIp(Context context) {
		// Returns "" when the key is absent but null if reading throws.
		String playIp = null;
		try {
			playIp = PreferencesUtils.getPreference(context, prefsName,
					"play_ip", "");
		} catch (Exception e) {
			LogUtils.error("" + e);			
		}
		return playIp;
	}

	/**
	 * 记录发起测速时间
	 */
	public static void setSpeedTime(Context context,long time) {
		try {
			if (context != null) {
				PreferencesUtils.setPreferences(context, prefsName,"speed_time", time);
			}
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}

	/**
	 * 获取最近一次测速的时间
	 */
	public static long getSpeedTime(Context context) {
		long lastSpeedTime= 0;
		try {
			// Holds a SystemClock.elapsedRealtime value written by SpeedTester, not wall-clock
			// time.
			lastSpeedTime = PreferencesUtils.getPreference(context, prefsName, "speed_time", (long) 0);
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
		return lastSpeedTime;
	}
}
