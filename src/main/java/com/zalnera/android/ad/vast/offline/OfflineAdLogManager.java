/*
 * Stores offline ad events in one log file and reads them back. Writes and sends go to ThreadPool
 * as LogWriteTask and LogSendTask, and those tasks and readOfflineAds all hold LOCK, so only one
 * touches the file at a time. readOfflineAds reverses the write format: split on "|", URL-decode,
 * locate four tags, decrypt each field. A failure while reading deletes the file, so a corrupt log
 * is dropped.
 */
package com.zalnera.android.ad.vast.offline;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ThreeDESUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

public class OfflineAdLogManager {
	/**
	 * Static, so every manager instance shares one lock over the single log path.
	 */
	static final Object LOCK = new Object();
	private final String logSeparator = "|";
	private final String trackTag = "TRACK_TAG:";
	private final String eventTag = "EVENT_TAG:";
	private final String sdkMonitorTag = "SDKMONITOR_TAG";
	/**
	 * These must match what LogWriteTask writes; two tags end in a colon and two do not.
	 */
	private final String mediaUrlTag = "MEDIA_URL_TAG";
	private final int cipherType = 6;

	/**
	 * 文件未存在，返回null。文件已存在，但解析结果为null，返回 new ArrayList<OfflineAdLog>();
	 */
	final ArrayList<OfflineAdLog> readOfflineAds() {
		synchronized (LOCK) {
			ArrayList<OfflineAdLog> logList = null;
			long startTime = System.currentTimeMillis();
			String logPath = DirectoryManager.getOfflineAdLogPath();
			File logFile = new File(logPath);
			try {
				String logStr = AdUtils.getFileContent(logFile);
				if (TextUtils.isEmpty(logStr)) {
					return null;
				}
				// The separator is escaped because "|" means alternation in a regex; unescaped,
				// split would cut the string between every character.
				String[] logsEncryption = logStr.split("\\" + logSeparator);
				logList = new ArrayList<OfflineAdLog>();
				if (logsEncryption == null) {
					return null;
				}
				for (int i = 0; i < logsEncryption.length; i++) {
					if (TextUtils.isEmpty(logsEncryption[i])) {
						continue;
					}
					String encodeString = logsEncryption[i];
					String temp = URLDecoder.decode(encodeString, "utf-8");
					if (TextUtils.isEmpty(temp))
						continue;// 解码后字符串为空
					final OfflineAdLog log;
					int trackTagIndex = temp.indexOf(trackTag);
					int eventTagIndex = temp.indexOf(eventTag);
					int sdkMonitorTagIndex = temp.indexOf(sdkMonitorTag);
					int mediaUrlTagIndex = temp.indexOf(mediaUrlTag);
					// Tags are found by first occurrence and must appear in order without overlap,
					// with non-empty text after the media tag: in
					// TRACK_TAG:aEVENT_TAG:bSDKMONITOR_TAGcMEDIA_URL_TAGd the media tag sits at
					// 37, and 37 + 13 = 50 is less than the length 51, so it passes; stripping the
					// final d fails.
					if (trackTagIndex >= 0
							&& eventTagIndex >= trackTagIndex
									+ trackTag.length()
							&& sdkMonitorTagIndex >= eventTagIndex
									+ eventTag.length()
							&& sdkMonitorTagIndex + sdkMonitorTag.length() <= mediaUrlTagIndex
							&& mediaUrlTagIndex + mediaUrlTag.length() < temp.length()) {
						log = new OfflineAdLog();
					} else
						continue;
					String track = temp.substring(trackTagIndex
							+ trackTag.length(), eventTagIndex);
					track = ThreeDESUtil.Decode(track, cipherType);
					log.setTrack(track);
					LogUtils.debug("adlog: offline: read log result.track: "
							+ track);
					String event = temp.substring(eventTagIndex
							+ eventTag.length(), sdkMonitorTagIndex);
					event = ThreeDESUtil.Decode(event, cipherType);
					log.setEvent(event);
					LogUtils.debug("adlog: offline: read log result.event: "
							+ event);
					String sdkMonitor = temp.substring(sdkMonitorTagIndex
							+ sdkMonitorTag.length(), mediaUrlTagIndex);
					sdkMonitor = ThreeDESUtil.Decode(sdkMonitor, cipherType);
					log.setSdkMonitor(sdkMonitor);
					LogUtils.debug("adlog: offline: read log result.SdkMonitor: "
							+ sdkMonitor);
					String mediaUrl = temp.substring(mediaUrlTagIndex
							+ mediaUrlTag.length());
					mediaUrl = ThreeDESUtil.Decode(mediaUrl, cipherType);
					log.setMediaUrl(mediaUrl);
					LogUtils.debug("adlog: offline: read log result.MEDIA_URL: "
							+ mediaUrl);
					logList.add(log);
				}
				long endTime = System.currentTimeMillis();
				LogUtils.debug("adlog statistics read time: "
						+ (endTime - startTime));
			} catch (Exception e) {
				// Deleting here means the same corrupt file is not parsed again.
				LogUtils.error("adlog: ex: " + e.getMessage());
				deleteLogFile();
				return null;
			}
			return logList;
		}
	}

	/**
	 * Takes no lock itself; LogSendTask, LogWriteTask and readOfflineAds call it while holding
	 * LOCK.
	 */
	final void deleteLogFile() {
		LogUtils.debug("adlog: deleteLogFile");
		try {
			String logPath = DirectoryManager.getOfflineAdLogPath();
			File logFile = new File(logPath);
			if (logFile.exists()) {
				logFile.delete();
			}
		} catch (Exception e) {
			LogUtils.error("adlog: ex: " + e.getMessage());
		}
	}

	public void sendOfflineLogs(Context context) {
		ThreadPool.add(new LogSendTask(this, context));
	}

	/**
	 * The list reference goes to the task unchanged, so the caller must not modify it until the
	 * write has run.
	 */
	public void saveOfflineLogs(ArrayList<OfflineAdLog> list, boolean mapp) {
		ThreadPool.add(new LogWriteTask(this, list, mapp));
	}
}
