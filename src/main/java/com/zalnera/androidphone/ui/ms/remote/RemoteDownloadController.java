/*
 * Runs the HTTP calls of the remote download screen on the shared ThreadPool and hands results
 * back to that screen. fetch() parses the list, stores it in the screen's pendingResult and then
 * signals the handler, so the handler reads pendingResult after message 0. update() posts a
 * RemoteUpdateTask to the UI thread with the trimmed answer, or null on failure, and sends message
 * 1 as well when the answer is "0".
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.net.Uri;

import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Talks to the cast device about its own downloads, over HTTP at the device's address:
 * GET /remote/downloads?state=downloading|done gives {"downloads":[{id,title,image,control,
 * total,current,speed}]}; POST /remote/download?id=&action=pause|resume|delete answers "0" when
 * done. Lists come back to the screen's handler (0 got, 2 failed); an action's answer runs as a
 * RemoteUpdateTask on the screen.
 */
class RemoteDownloadController {

	/** A list fetched from the device. */
	static class RemoteDownloads {
		final ArrayList<DownloadInfo> downloads;

		RemoteDownloads(ArrayList<DownloadInfo> downloads) {
			this.downloads = downloads;
		}
	}

	final RemoteDownloadListActivity activity;
	/**
	 * Device base with no trailing slash, as getBase() gives; paths are appended straight to it,
	 * and a null base makes every request fail with a bad URL.
	 */
	final String base;

	RemoteDownloadController(RemoteDownloadListActivity activity, String base) {
		this.activity = activity;
		this.base = base;
	}

	void fetch(final boolean downloading) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String body = request("GET", "/remote/downloads?state=" + (downloading ? "downloading" : "done"));
					// Stored before the message is sent, so the handler finds this result when
					// message 0 arrives.
					activity.pendingResult = new RemoteDownloads(parse(body));
					activity.handler.sendEmptyMessage(0);
				} catch (Exception e) {
					LogUtils.error("remote: downloads not fetched: " + e);
					// Any failure, whether network, status or JSON, ends in message 2.
					activity.handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/** Asks the device to pause, resume or delete one of its downloads. */
	void update(final int id, final String action) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					// The action is URL-encoded; the answer is trimmed, so "0" followed by a
					// newline still counts as done.
					result = request("POST", "/remote/download?id=" + id + "&action=" + Uri.encode(action)).trim();
				} catch (Exception e) {
					LogUtils.error("remote: " + action + " failed: " + e);
					result = null;
				}
				// Posted on failure too, with a null result.
				activity.runOnUiThread(new RemoteUpdateTask(RemoteDownloadController.this, result));
				if ("0".equals(result)) {
					activity.handler.sendEmptyMessage(1);
				}
			}
		});
	}

	static ArrayList<DownloadInfo> parse(String body) throws Exception {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		JSONArray items = new JSONObject(body).getJSONArray("downloads");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			DownloadInfo info = new DownloadInfo();
			// id is required: one item without it fails the whole list. Other fields default to an
			// empty title, a null image, control and byte counts of 0, and total -1 when unknown.
			info.mId = item.getInt("id");
			info.mTitle = item.optString("title");
			info.channelImgurl = item.optString("image", null);
			info.mControl = item.optInt("control");
			info.mTotalBytes = item.optLong("total", -1);
			info.mCurrentBytes = item.optLong("current");
			info.mSpeedBytes = item.optLong("speed");
			list.add(info);
		}
		return list;
	}

	private String request(String method, String path) throws Exception {
		// GET or POST with no body; any status but 200 throws, and the connection is closed either
		// way.
		HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
		try {
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod(method);
			if (conn.getResponseCode() != 200) {
				throw new java.io.IOException("status " + conn.getResponseCode());
			}
			return DmcDevice.read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
