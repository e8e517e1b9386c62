/*
 * Runs a throttled speed test on Wi-Fi: startTest checks the interval and stored video id, records
 * the start time, then times a download from the host returned by HostFetcher and from the stored
 * play IP. Each measurement becomes a SpeedTestResult string, both go as one bracketed line into
 * speedtest.log in the cache directory, and the callback receives that file. All network work
 * blocks the calling thread.
 */
package com.zalnera.androidphone.ui.f;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PackageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class SpeedTester {

	public static final String speedTestDir = DirectoryManager.ROOT_DIR + ".speedtest/";
	private Context appContext;
	private static SpeedTester instance = null;
	/**
	 * Minimum gap of two minutes between tests, compared against elapsed time since boot.
	 */
	private static long minIntervalMs = 2 * 60 * 1000L;
	private static long timeoutMs = 10 * 1000L;

	
	private SpeedTester(Context context) {
		this.appContext = context;
	}
		
	public static SpeedTester getInstance(Context context) {
		if (null == instance) {
			synchronized (SpeedTester.class) {
				if (null == instance) {
					// Keeps the application context so the singleton does not hold on to the
					// caller's activity.
					instance = new SpeedTester(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private String getLogPath() {
		return appContext.getCacheDir() + "/" + "speedtest.log";
	}
	
	private String measureSpeed(String ip) {
		SpeedTestResult result = null;
		// Returns "" off Wi-Fi or on any failure, so the caller can treat an empty string as no
		// measurement.
		if (!NetworkUtils.isWifiNetwork(appContext)) {
			return "";
		}
		
		InputStream in = null;
		FileOutputStream fileOut = null;
		try {
			String url = "http://" + ip + "/file5m.zip";	// 下载5M文件测速
            LogUtils.debug("july08:speed_test_url:" + url);
			File speedTestDir_ = new File(speedTestDir);
			if (!speedTestDir_.isDirectory()) {
				speedTestDir_.mkdir();
			}
			final File testFile = new File(speedTestDir + "file5m.zip");
			if (testFile.exists()) {
				testFile.delete();
			}
			final long startTime = SystemClock.elapsedRealtime();

			URL remoteUrl = new URL(url);
			HttpURLConnection connection = HttpUtils.openConnection(remoteUrl.toString(), false, null, 10 * 1000);
			in = connection.getInputStream();
			fileOut = new FileOutputStream(testFile);

			int readed;
			// The loop checks elapsed time and Wi-Fi after each 1 KB read, so a slow or dropped
			// link ends the test with a partial file.
			byte[] buf = new byte[1024];
			// 开始下载，每次读取1kb，读完或超时或断网跳出循环
			while ((readed = in.read(buf)) != -1 
					&& SystemClock.elapsedRealtime() - startTime <= timeoutMs 
					&& NetworkUtils.isWifiNetwork(appContext)) {
				fileOut.write(buf, 0, readed);
			}
			fileOut.flush();

			long fileSize = testFile.length();
			long totalTime = (SystemClock.elapsedRealtime() - startTime) / 1000L;
			// Whole seconds clamped to 1..10: 3500 ms gives 3, 400 ms gives 1 so the division
			// below cannot be by zero, and 12000 ms gives 10.
			totalTime = Math.max(1L, Math.min(totalTime, timeoutMs / 1000L));

			result = new SpeedTestResult();
			result.fileSize = fileSize;
			result.totalTime = totalTime;
			result.url = url;
			result.serverIp = ip;
			result.httpStatus = connection.getResponseCode();
			result.localIp = NetworkUtils.getLocalIpAddress();
			// Bytes per second, for example 4,000,000 bytes over 3 s gives 1,333,333.
			result.downloadSpeed = fileSize / totalTime;
			result.version = PackageUtils.getVersionName(appContext);
			result.dateTime = DateUtils.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");

			testFile.delete();	// 删除测试文件
			
		} catch (Exception e) {
			LogUtils.error("" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtils.error("" + e);
				}
			}

			if (fileOut != null) {
				try {
					fileOut.close();
				} catch (IOException e) {
					LogUtils.error("" + e);
				}
			}
		}
		
		if (result != null) {
			return result.toString();
		}
		return "";
	}
	
	private void writeLog(String log1, String log2) {
		try {
			// Nothing is written when both measurements are empty, so the log file deleted in
			// startTest stays absent.
			if (TextUtils.isEmpty(log1) && TextUtils.isEmpty(log2)) return;
			String log = "";
			if (TextUtils.isEmpty(log1)) {
				log = "[" + log2 + "]";
			} else if (TextUtils.isEmpty(log2)) {
				log = "[" + log1 + "]";
			} else {
				log = "[" + log1 + "," + log2 + "]";
			}

			String logPath = getLogPath();
			// Opened without append, so each call replaces the file with a single line.
			FileOutputStream fileOutputStream = new FileOutputStream(new File(logPath));
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
			outputStreamWriter.write(log);
			outputStreamWriter.write("\n");
			outputStreamWriter.flush();
			outputStreamWriter.close();
			LogUtils.debug("july08:speed_" + log);
		} catch (Exception e) {
			LogUtils.error("" + e);
		}
	}
	
	private boolean isTestDue(Context context) {
		// A negative sinceLast means the stored time is ahead of the current uptime, as after a
		// reboot, and counts as due.
		long sinceLast = SystemClock.elapsedRealtime() - SpeedTestPrefs.getSpeedTime(context);
		return NetworkUtils.isWifiNetwork(context) 
				&& SpeedTestPrefs.getVideoId(context) != 0
				&& (sinceLast < 0 || sinceLast > minIntervalMs);
	}

	public void startTest(SpeedTestCallback callback) {
		if (!isTestDue(appContext)) {
			if (callback != null) {
				callback.onResult(false, null);
			}
			return;
		}
		
		String hostSpeed = "";
		String playSpeed = "";
		try {
			// Stored before testing so another startTest within two minutes is refused even while
			// this one runs.
			SpeedTestPrefs.setSpeedTime(appContext, SystemClock.elapsedRealtime());
			File log = new File(getLogPath());
			if (log.exists()) {
				log.delete();
			}
			
			String host = HostFetcher.fetchHost(appContext);
			if (!TextUtils.isEmpty(host)) {
				hostSpeed = measureSpeed(host);
			}
			
			String playIP = SpeedTestPrefs.getPlayIp(appContext);
			if (!TextUtils.isEmpty(playIP)) {
				playSpeed = measureSpeed(playIP);
			}
			
			writeLog(hostSpeed, playSpeed);
			// The callback fires only when the log has content; if both measurements are empty or
			// an exception occurs it is not called at all.
			if (log != null && log.exists() && log.length() > 0) {
				if (callback != null) {
					callback.onResult(true, log);
				}
			}

		} catch (Exception ex) {
			LogUtils.error("" + ex);
		}
	}


}
