/*
 * Keeps each download as one row of a table that is created on first use, and maps rows to
 * DownloadInfo and back. Every access goes through db, which makes sure the table exists, so no
 * call needs a setup step first. Queries return whole DownloadInfo lists in id order, and lookups
 * by id, vid or ad name take the first. Pausing and deleting are passed to DownloadManager so
 * running tasks see the stop, and check gates new downloads on the network.
 */
package com.zalnera.android.download.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.util.NetworkUtils;

import java.util.ArrayList;

/**
 * The downloads table (in the app's database) and the questions asked of it. Videos are known by
 * their vid (playlink_id); ad materials by their file name (mHint) under the MIME type "vas_ad".
 */
public class DownloadHelper {

	public static final String TABLE = "downloads";
	/**
	 * Marks ad material; DownloadManager saves such files in the ad folder.
	 */
	public static final String AD_MIME_TYPE = "vas_ad";
	/**
	 * Matched exactly for virtual videos. Since it starts with video/, these rows also count in
	 * the video queries.
	 */
	static final String VIRTUAL_MIME_TYPE = "video/virtual";
	/**
	 * Matched against channel_type, not against the MIME type.
	 */
	static final String GAME_TYPE = "game";

	/**
	 * Each column's name and SQL type, in table order. toValues and parseCursorToDownloadInfo use
	 * the same names, so a new field needs an entry here and in both. _id is left out of toValues
	 * so the insert picks it.
	 */
	private static final String[][] COLUMNS = {
			{"_id", "INTEGER PRIMARY KEY AUTOINCREMENT"}, {"uri", "TEXT"}, {"hint", "TEXT"}, {"_data", "TEXT"},
			{"mimetype", "TEXT"}, {"control", "INTEGER"}, {"last_control", "INTEGER"}, {"total_bytes", "INTEGER"},
			{"current_bytes", "INTEGER"}, {"title", "TEXT"}, {"package", "TEXT"}, {"app_link", "TEXT"},
			{"app_icon", "TEXT"}, {"app_package", "TEXT"}, {"app_sid", "TEXT"}, {"channel_vid", "INTEGER"},
			{"channel_name", "TEXT"}, {"channel_type", "TEXT"}, {"channel_vt", "TEXT"}, {"channel_imgurl", "TEXT"},
			{"channel_act", "TEXT"}, {"channel_mark", "TEXT"}, {"channel_duration", "INTEGER"},
			{"playlink_id", "INTEGER"}, {"video_title", "TEXT"}, {"video_sloturl", "TEXT"}, {"video_date", "TEXT"},
			{"ft", "INTEGER"}, {"virtual_weburl", "TEXT"}, {"virtual_extid", "TEXT"}, {"virtual_siteid", "TEXT"},
			{"readcount", "INTEGER"}};

	/**
	 * Builds the create statement from COLUMNS on every call and hands it to ensureTable; e.g. the
	 * first two entries give _id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT.
	 */
	static DatabaseHelper db(Context context) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (");
		for (int i = 0; i < COLUMNS.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(COLUMNS[i][0]).append(' ').append(COLUMNS[i][1]);
		}
		helper.ensureTable(TABLE, sql.append(')').toString());
		return helper;
	}

	/**
	 * Covers every field but mId and videoCount. update writes all of them, so a DownloadInfo must
	 * be fully loaded before it is saved, or its blank fields overwrite the row.
	 */
	static ContentValues toValues(DownloadInfo d) {
		ContentValues v = new ContentValues();
		v.put("uri", d.mUri);
		v.put("hint", d.mHint);
		v.put("_data", d.mFileName);
		v.put("mimetype", d.mMimeType);
		v.put("control", d.mControl);
		v.put("last_control", d.lastControl);
		v.put("total_bytes", d.mTotalBytes);
		v.put("current_bytes", d.mCurrentBytes);
		v.put("title", d.mTitle);
		v.put("package", d.mPackage);
		v.put("app_link", d.appLink);
		v.put("app_icon", d.appIcon);
		v.put("app_package", d.appPackage);
		v.put("app_sid", d.appSid);
		v.put("channel_vid", d.channelVid);
		v.put("channel_name", d.channelName);
		v.put("channel_type", d.channelType);
		v.put("channel_vt", d.channelVt);
		v.put("channel_imgurl", d.channelImgurl);
		v.put("channel_act", d.channelAct);
		v.put("channel_mark", d.channelMark);
		v.put("channel_duration", d.channelDuration);
		v.put("playlink_id", d.videoId);
		v.put("video_title", d.videoTitle);
		v.put("video_sloturl", d.videoSolturl);
		v.put("video_date", d.videoDate);
		v.put("ft", d.ft);
		v.put("virtual_weburl", d.virtualWeburl);
		v.put("virtual_extid", d.virtualExtid);
		v.put("virtual_siteid", d.virtualSiteid);
		v.put("readcount", d.readCount);
		return v;
	}

	/** The download of the cursor's row; a query that counts the videos gives video_count too. */
	public static DownloadInfo parseCursorToDownloadInfo(Cursor c) {
		DownloadInfo d = new DownloadInfo();
		// getColumnIndexOrThrow throws when a column is absent, so the cursor must carry every
		// column of this table.
		d.mId = c.getInt(c.getColumnIndexOrThrow("_id"));
		d.mUri = c.getString(c.getColumnIndexOrThrow("uri"));
		d.mHint = c.getString(c.getColumnIndexOrThrow("hint"));
		d.mFileName = c.getString(c.getColumnIndexOrThrow("_data"));
		d.mMimeType = c.getString(c.getColumnIndexOrThrow("mimetype"));
		d.mControl = c.getInt(c.getColumnIndexOrThrow("control"));
		d.lastControl = c.getInt(c.getColumnIndexOrThrow("last_control"));
		d.mTotalBytes = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
		d.mCurrentBytes = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
		d.mTitle = c.getString(c.getColumnIndexOrThrow("title"));
		d.mPackage = c.getString(c.getColumnIndexOrThrow("package"));
		d.appLink = c.getString(c.getColumnIndexOrThrow("app_link"));
		d.appIcon = c.getString(c.getColumnIndexOrThrow("app_icon"));
		d.appPackage = c.getString(c.getColumnIndexOrThrow("app_package"));
		d.appSid = c.getString(c.getColumnIndexOrThrow("app_sid"));
		d.channelVid = c.getLong(c.getColumnIndexOrThrow("channel_vid"));
		d.channelName = c.getString(c.getColumnIndexOrThrow("channel_name"));
		d.channelType = c.getString(c.getColumnIndexOrThrow("channel_type"));
		d.channelVt = c.getString(c.getColumnIndexOrThrow("channel_vt"));
		d.channelImgurl = c.getString(c.getColumnIndexOrThrow("channel_imgurl"));
		d.channelAct = c.getString(c.getColumnIndexOrThrow("channel_act"));
		d.channelMark = c.getString(c.getColumnIndexOrThrow("channel_mark"));
		d.channelDuration = c.getInt(c.getColumnIndexOrThrow("channel_duration"));
		d.videoId = c.getLong(c.getColumnIndexOrThrow("playlink_id"));
		d.videoTitle = c.getString(c.getColumnIndexOrThrow("video_title"));
		d.videoSolturl = c.getString(c.getColumnIndexOrThrow("video_sloturl"));
		d.videoDate = c.getString(c.getColumnIndexOrThrow("video_date"));
		d.ft = c.getInt(c.getColumnIndexOrThrow("ft"));
		d.virtualWeburl = c.getString(c.getColumnIndexOrThrow("virtual_weburl"));
		d.virtualExtid = c.getString(c.getColumnIndexOrThrow("virtual_extid"));
		d.virtualSiteid = c.getString(c.getColumnIndexOrThrow("virtual_siteid"));
		d.readCount = c.getInt(c.getColumnIndexOrThrow("readcount"));
		// getColumnIndex gives -1 for an absent column, so only queries that add video_count fill
		// it; every other row gets -1.
		int count = c.getColumnIndex("video_count");
		d.videoCount = count >= 0 ? c.getInt(count) : -1;
		return d;
	}

	/** The downloads that match, in the order of their ids. */
	public static ArrayList<DownloadInfo> query(Context context, String selection, String... args) {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		// Null columns select all of them; rows are sorted by _id ascending.
		Cursor c = db(context).query(TABLE, null, selection, args, "_id");
		// The cursor is closed even when parsing throws.
		try {
			while (c.moveToNext()) {
				list.add(parseCursorToDownloadInfo(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static DownloadInfo first(Context context, String selection, String... args) {
		ArrayList<DownloadInfo> list = query(context, selection, args);
		return list.isEmpty() ? null : list.get(0);
	}

	public static int insert(Context context, DownloadInfo info) {
		// The returned row id is narrowed to int, the type used for task ids.
		return (int) db(context).insert(TABLE, toValues(info));
	}

	public static void update(Context context, DownloadInfo info) {
		// Overwrites every column of the row with this id.
		db(context).update(TABLE, toValues(info), "_id=?", new String[] {String.valueOf(info.mId)});
	}

	public static void remove(Context context, int id) {
		db(context).delete(TABLE, "_id=?", new String[] {String.valueOf(id)});
	}

	public static DownloadInfo getTask(Context context, int id) {
		// Returns a row in any state, finished included; DownloadManager.getTask filters finished
		// rows out.
		return first(context, "_id=?", String.valueOf(id));
	}

	public static DownloadInfo getAdDownloadInfoByName(Context context, String name) {
		// Ad material is found by its file name within the ad MIME type.
		return first(context, "mimetype=? AND hint=?", AD_MIME_TYPE, name);
	}

	/** Deletes the download, its task and its file. */
	public static void delete(Context context, int id) {
		// Goes through the manager, so a running download is stopped before its row and its file
		// go.
		DownloadManager.getInstance(context).deleteTask(id, true);
	}

	public static boolean isExist(Context context, String playCode, long vid) {
		// True for any video row of this vid, in any state.
		return getDownloadIDByVideo(context, playCode, vid) >= 0;
	}

	/** Whether a virtual (web-sourced) video of this vid is downloaded or downloading. */
	public static boolean isVirtualExist(Context context, long vid) {
		return first(context, "mimetype=? AND playlink_id=?", VIRTUAL_MIME_TYPE, String.valueOf(vid)) != null;
	}

	/** The id of the video's download, -1 when there is none; a video is known by its vid alone. */
	public static long getDownloadIDByVideo(Context context, String playCode, long vid) {
		// LIKE 'video/%' matches every video MIME type, virtual included, and the oldest matching
		// row wins.
		DownloadInfo info = first(context, "playlink_id=? AND mimetype LIKE 'video/%'", String.valueOf(vid));
		return info == null ? -1 : info.mId;
	}

	/** The state of the video's download, -1 when there is none. */
	public static int getDownloadControl(Context context, String playCode, long vid) {
		// Reads the control of the same row getDownloadIDByVideo picks.
		DownloadInfo info = first(context, "playlink_id=? AND mimetype LIKE 'video/%'", String.valueOf(vid));
		return info == null ? -1 : info.mControl;
	}

	/** The finished downloads of a channel, in order. */
	public static Cursor getDownloadPlayItemCursor(String channelType, long channelVid, Context context) {
		// Returns an open cursor the caller must close: the channel's DONE rows only, sorted by
		// playlink_id.
		return db(context).query(TABLE, null, "channel_type=? AND channel_vid=? AND control=?",
				new String[] {channelType, String.valueOf(channelVid), String.valueOf(DownloadInfo.CONTROL_DONE)},
				"playlink_id");
	}

	/** Marks the channel's downloads as watched (or not). */
	public static void updateReadStatus(Context context, long channelVid, boolean read) {
		ContentValues v = new ContentValues();
		// readcount is set to 1 or 0 for every row of the channel at once.
		v.put("readcount", read ? 1 : 0);
		db(context).update(TABLE, v, "channel_vid=?", new String[] {String.valueOf(channelVid)});
	}

	/** Videos not yet downloaded. */
	public static int getDownloadingingNum(Context context) {
		// Counts rows in every state but DONE, failed and paused ones included.
		return query(context, "mimetype LIKE 'video/%' AND control<>?", String.valueOf(DownloadInfo.CONTROL_DONE)).size();
	}

	/** Games not yet downloaded. */
	public static int getGameDownloadingNum(Context context) {
		// Counted by channel_type, so a game counts whatever its MIME type.
		return query(context, "channel_type=? AND control<>?", GAME_TYPE, String.valueOf(DownloadInfo.CONTROL_DONE)).size();
	}

	/** Pauses every download; keepRunning makes those that ran carry on when the app starts again. */
	public static void pauseAll(Context context, boolean keepRunning) {
		DownloadManager.getInstance(context).pauseAllTasks(keepRunning, null);
	}

	/**
	 * Deletes the unfinished downloads of virtual videos, whose web addresses do not last till the
	 * app starts again.
	 */
	public static void deleteDynamicDownloadType(Context context) {
		for (DownloadInfo info : query(context, "mimetype=? AND control<>?", VIRTUAL_MIME_TYPE,
				String.valueOf(DownloadInfo.CONTROL_DONE))) {
			// Each row goes through delete, so a running one is stopped and its file removed too.
			delete(context, info.mId);
		}
	}

	/**
	 * Whether a download may start now: not without a network (a toast says so). The prompt and its
	 * listeners are for the mobile-network rule, which comes with the settings that turn mobile
	 * downloads on.
	 */
	public static boolean check(Context context, boolean needNetwork, boolean prompt,
			DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel, boolean virtual) {
		// Only the network is checked, and only when needNetwork is set; a failing check shows a
		// short toast and returns false.
		if (needNetwork && !NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** Adds the download when check allows it; the listener is told of it. */
	public static boolean downloadWithCheck(DownloadInfo info, Context context, IDownloadListener listener) {
		// No prompt is asked for, so a failing check adds nothing and returns false.
		if (!check(context, true, false, null, null, false)) {
			return false;
		}
		// The listener gets onTaskAdd before this returns true.
		DownloadManager.getInstance(context).addTask(info, listener);
		return true;
	}
}
