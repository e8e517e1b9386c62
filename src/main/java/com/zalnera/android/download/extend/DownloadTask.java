/*
 * Runs on the manager's single worker thread. run moves a waiting row to running under the manager
 * lock, opens the connection and sizes the download from the response. copy then writes the body
 * piece by piece and calls progress, which either stores the progress or acts on a stop found in
 * manager.stops. finish sets the final state. Every state change goes through manager.report while
 * holding the manager lock, the same lock the manager's pause, resume and delete take.
 */
package com.zalnera.android.download.extend;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.videoplayer.PlayCallback;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;
import com.zalnera.androidphone.ui.videoplayer.StreamManager;
import com.zalnera.player.PlayerEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one waiting download into its file (a video without an address from the address its play
 * request gives), going on from the bytes the file already holds
 * (asking the server for the rest by Range; a server that sends the whole file again starts it
 * anew). Its progress is stored about twice a second; a stop asked of it ends it, after the piece
 * being written, in the state asked.
 */
class DownloadTask implements Runnable {

	/**
	 * The shortest gap between stored progress reports, and also the window the speed is measured
	 * over.
	 */
	private static final long REPORT_MILLIS = 500;

	final DownloadManager manager;
	final int id;

	DownloadTask(DownloadManager manager, int id) {
		this.manager = manager;
		this.id = id;
	}

	@Override
	public void run() {
		DownloadInfo info;
		// The check and the switch to RUN happen under the manager lock, so a pause or delete
		// cannot slip in between them; a pause that came earlier has left the row PAUSED, and the
		// task returns.
		synchronized (manager) {
			info = DownloadHelper.getTask(manager.context, id);
			if (info == null || info.mControl != DownloadInfo.CONTROL_WAIT) {
				return;
			}
			// A stop left over from before this run is dropped, so only stops asked from now on
			// end it.
			manager.stops.remove(id);
			info.mControl = DownloadInfo.CONTROL_RUN;
			manager.report(info, 0);
		}
		int status = 0;
		HttpURLConnection conn = null;
		try {
			File file = new File(info.mFileName);
			file.getParentFile().mkdirs();
			// The bytes already on disk decide where to resume; e.g. a 4000-byte file asks for
			// bytes=4000-.
			long offset = file.exists() ? file.length() : 0;
			Map<String, String> headers = new HashMap<String, String>();
			if (offset > 0) {
				headers.put("Range", "bytes=" + offset + "-");
			}
			// A row with no address and a positive videoId gets a fresh play address on each run;
			// every other row uses mUri.
			conn = HttpUtils.openConnection(TextUtils.isEmpty(info.mUri) && info.videoId > 0 ? playAddress(info) : info.mUri,
					false, headers, 30000);
			status = conn.getResponseCode();
			// 416 means the range lies past the end. When the file's length equals the stored
			// total, the file is already whole, so the task ends as DONE; e.g. with a total of
			// 4000 and a 4000-byte file, bytes=4000- gets 416.
			if (status == 416 && offset > 0 && offset == info.mTotalBytes) {
				finish(info, DownloadInfo.CONTROL_DONE, status);
				return;
			}
			// Any other status, including a 416 whose length does not match the total, fails with
			// that status.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + status);
			}
			// 200 means the server ignored Range and sends the whole body, so writing restarts at
			// byte zero and the file is truncated instead of appended to.
			if (status == HttpURLConnection.HTTP_OK) {
				offset = 0;
			}
			long length = conn.getContentLengthLong();
			// The total is the offset plus the body length, or -1 when no length is sent; e.g. an
			// offset of 4000 plus 6000 more bytes gives 10000.
			info.mTotalBytes = length >= 0 ? offset + length : -1;
			info.mCurrentBytes = offset;
			// copy closes both streams itself. False means a stop ended the copy and progress has
			// already stored the state.
			if (copy(conn.getInputStream(), new FileOutputStream(file, offset > 0), info)) {
				// The total becomes the bytes actually written, which also replaces -1 when no
				// length was sent.
				info.mTotalBytes = info.mCurrentBytes;
				finish(info, DownloadInfo.CONTROL_DONE, status);
			}
		} catch (IOException e) {
			LogUtils.error("download " + id + " " + info.mUri + ": " + e);
			finish(info, DownloadInfo.CONTROL_ERROR, status);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A video's address, asked for each run as the player asks (the play request, played through the P2P
	 * engine), at the download's quality; null when none came.
	 */
	private String playAddress(DownloadInfo info) {
		// A one-element array lets the callback hand the address out. It is read as soon as
		// playVod returns, so only an address given before then is used.
		final Uri[] address = new Uri[1];
		StreamManager.getInstance().playVod(manager.context, info.channelVid, info.videoId, "download", info.ft,
				new PlayCallback() {
			// only the address serves a download: the play id, quality, play info, engine and stats are the player's
			public void setVvid(String vvid) { }
			public void setFt(int ft) { }
			public void setBoxPlay(PlayInfo playInfo) { }
			public void setPlayer(Class<? extends PlayerEngine> playerClass) { }
			public void setDacHelper(PlaybackStatsReporter dacHelper) { }

			public void playUri(Uri uri, long streamHandle) {
				address[0] = uri;
			}

			public void onError(int code) {
				LogUtils.error("download " + id + ": no play address (" + code + ")");
			}
		});
		return address[0] == null ? null : address[0].toString();
	}

	/** True when the whole body was written, false when a stop ended it. */
	private boolean copy(InputStream in, OutputStream out, DownloadInfo info) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			long lastReport = System.currentTimeMillis();
			long lastBytes = info.mCurrentBytes;
			int n;
			// read gives -1 at the end of the body; a read of 0 also ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				info.mCurrentBytes += n;
				long now = System.currentTimeMillis();
				// A report is made at most once per REPORT_MILLIS, or at once when a stop waits,
				// so pause and delete take effect right after the piece just written.
				if (now - lastReport >= REPORT_MILLIS || manager.stops.containsKey(id)) {
					// Speed is the bytes since the last report per second; e.g. 262144 bytes in
					// 500 ms gives 524288. The max keeps the divisor at least 1.
					info.mSpeedBytes = (info.mCurrentBytes - lastBytes) * 1000 / Math.max(1, now - lastReport);
					lastReport = now;
					lastBytes = info.mCurrentBytes;
					if (!progress(info)) {
						return false;
					}
				}
			}
			// One last progress call stores the full count and catches a stop that came during the
			// last read; such a stop returns false, and the download is not finished.
			return progress(info);
		} finally {
			// Both streams are closed whether the copy ends, is stopped or throws.
			in.close();
			out.close();
		}
	}

	/** Stores the progress unless a stop was asked: then the task ends in the state asked. */
	private boolean progress(DownloadInfo info) {
		synchronized (manager) {
			// remove both reads the stop and clears it, so each stop is acted on once.
			Integer stop = manager.stops.remove(id);
			if (stop == null) {
				manager.report(info, 0);
				return true;
			}
			// A deleted download reports nothing, since its row is gone. Any other stop stores
			// that state, and the task ends.
			if (stop != DownloadManager.STOP_DELETED) {
				info.mControl = stop;
				manager.report(info, 0);
			}
			return false;
		}
	}

	private void finish(DownloadInfo info, int control, int status) {
		synchronized (manager) {
			// Once a stop was asked, an error is dropped because the stop has already set the
			// stored state. A DONE still goes through.
			if (manager.stops.remove(id) != null && control == DownloadInfo.CONTROL_ERROR) {
				return;
			}
			info.mControl = control;
			// Speed is zeroed so a finished or failed row shows no speed.
			info.mSpeedBytes = 0;
			manager.report(info, status);
		}
	}
}
