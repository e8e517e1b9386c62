/*
 * Persists upload requests in one SQLite table, through a single process-wide instance that wraps
 * the shared DatabaseHelper. Each row stores the whole request as a JSON string, plus separate
 * path, status and last-modify columns. Reads rebuild the request from the JSON and then overwrite
 * its status and last-modify time from those columns. saveRequest looks the path up first and then
 * updates or inserts, which keeps one row per path. getNextRequest picks the next unfinished row,
 * and prepare deletes unfinished rows whose files are gone from disk.
 */
package com.zalnera.android.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class UploadDatabase {

	private static final String TABLE_UPLOAD 									= "uploads";

	public static final String UPLOAD_FILE_ID 									= "upload_id";
	public static final String FILE_PATH 										= "upload_file_path";
	public static final String UPLOAD_FILE_INFO 								= "upload_file_info";
	public static final String UPLOAD_FILE_LAST_MODIFY_TIME 					= "upload_file_last_modify_time";
	public static final String UPLOAD_INSERT_TIME 								= "upload_insert_time";
	public static final String UPLOAD_STATUS 									= "upload_status";

	private static UploadDatabase instance 										= null;

	private DatabaseHelper dbHelper 											= null;

	/**
	 * Uses the application context rather than the caller's, since this instance lives for the
	 * whole process.
	 */
	private UploadDatabase(Context context) {
		dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
	}

	/**
	 * Double-checked locking: the outer check skips the monitor once the instance exists, and the
	 * inner one stops two racing threads from both constructing it. Only the first caller's
	 * context is ever used.
	 */
	public static UploadDatabase getInstance(Context context) {
		if (instance == null) {
			synchronized (UploadDatabase.class) {
				if (instance == null) {
					instance = new UploadDatabase(context);
				}
			}
		}

		return instance;
	}

	private void closeCursor(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			LogUtils.error("jdoe upload databases closeCursor -> " + e);
		}
	}

	public static void createTable(SQLiteDatabase db) {
		createUploadsTable(db);
	}

	/**
	 * Databases upgrading from version 635 or earlier get the table; CREATE TABLE IF NOT EXISTS
	 * makes this harmless if it already exists.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion <= 635) {
			createTable(db);
		}
	}

	/**
	 * Reads only the first matching row, in orderBy order if one is given. Returns null when the
	 * selection is empty, nothing matches, the JSON does not parse, or any read throws.
	 */
	private UploadRequest queryUploadRequest(String selection,
			String orderBy) {
		UploadRequest uploadRequest = null;
		Cursor cursor = null;
		if (dbHelper != null && !TextUtils.isEmpty(selection)) {
			try {
				// An empty string becomes null, so no ORDER BY clause is sent.
				if (TextUtils.isEmpty(orderBy)) {
					orderBy = null;
				}
				cursor = dbHelper.query(TABLE_UPLOAD, null, selection, null, orderBy);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						String jsonUploadRequest = cursor.getString(cursor.getColumnIndexOrThrow(UPLOAD_FILE_INFO));
						uploadRequest = UploadRequest.fromJson(jsonUploadRequest);
						if (uploadRequest != null) {
							// The status and last-modify columns override whatever values the
							// stored JSON held for those fields.
							uploadRequest.setUploadStatus(cursor.getInt(cursor.getColumnIndexOrThrow(UPLOAD_STATUS)));
							uploadRequest.setLastModifyTime(cursor.getLong(cursor.getColumnIndexOrThrow(UPLOAD_FILE_LAST_MODIFY_TIME)));
						}
					}
				}
			} catch (Exception e) {
				uploadRequest = null;
				LogUtils.error("jdoe upload databases getAllUploadInfoByStatus -> " + e);
			} finally {
				closeCursor(cursor);
			}
		}

		return uploadRequest;
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Uses an exact, case-sensitive comparison so only the row for this path matches.
	 */
	private String buildFilePathSelection(String filePath) {
		StringBuilder sb = new StringBuilder();
		// For the path a'b.jpg this yields upload_file_path = 'a''b.jpg'.
		sb.append(FILE_PATH).append(" = '").append(escapeSql(filePath)).append("'");
		return sb.toString();
	}

	public static void dropTable(SQLiteDatabase db) {
		try {
			DatabaseHelper.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_UPLOAD);
		} catch (Exception e) {
			LogUtils.error("jdoe upload databases dropTable -> " + e);
		}
	}

	/**
	 * No primary or unique key is declared, so keeping one row per path depends on saveRequest's
	 * lookup-then-update. A failure is logged, not thrown, so callers cannot tell that creation
	 * failed.
	 */
	private static void createUploadsTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_UPLOAD);
		sb.append("(");
		sb.append(UPLOAD_FILE_ID).append(" varchar(256),");
		sb.append(FILE_PATH).append(" varchar(512),");
		sb.append(UPLOAD_FILE_INFO).append(" text,");
		sb.append(UPLOAD_FILE_LAST_MODIFY_TIME).append(" integer,");
		sb.append(UPLOAD_INSERT_TIME).append(" integer,");
		sb.append(UPLOAD_STATUS).append(" integer");
		sb.append(");");

		try {
			DatabaseHelper.execSQL(db, sb.toString());
		} catch (Exception e) {
			LogUtils.error(e.toString());
		}
	}

	/**
	 * Returns the number of rows removed: 0 when no row has this path, and -1 for an empty path or
	 * a failed delete.
	 */
	public int deleteRequest(String filePath) {
		int deleteResult = -1;
		if (!TextUtils.isEmpty(filePath) && dbHelper != null) {
			String selection = buildFilePathSelection(filePath);
			try {
				deleteResult = dbHelper.delete(TABLE_UPLOAD, selection, null);
			} catch (Exception e) {
				LogUtils.error("jdoe deleteUploadRecord error : " + e);
			}
		}
		return deleteResult;
	}

	/**
	 * The return value depends on the branch: the count of updated rows when a row for this path
	 * exists, the new row id after an insert, or -1 on null input or failure.
	 */
	public long saveRequest(UploadRequest uploadRequest) {
		long resultId = -1;
		if (uploadRequest != null && dbHelper != null) {
			UploadRequest oldUploadRequest = findRequest(uploadRequest.getFilePath(), null);
			ContentValues values = new ContentValues();
			values.put(UPLOAD_FILE_ID, uploadRequest.getUploadId());
			values.put(UPLOAD_FILE_LAST_MODIFY_TIME, uploadRequest.getLastModifyTime());
			values.put(FILE_PATH, uploadRequest.getFilePath());
			values.put(UPLOAD_STATUS, uploadRequest.getUploadStatus());
			values.put(UPLOAD_FILE_INFO, uploadRequest.toJsonString());

			try {
				if (oldUploadRequest != null) {
					String selection = buildFilePathSelection(uploadRequest.getFilePath());
					resultId = dbHelper.update(UploadDatabase.TABLE_UPLOAD, values, selection, null);
				} else {
					// Insert time is set only when a row is inserted, so later updates keep the
					// time of the first save.
					values.put(UPLOAD_INSERT_TIME, System.currentTimeMillis());
					resultId = dbHelper.insert(UploadDatabase.TABLE_UPLOAD, values);
				}
			} catch (Exception e) {
				LogUtils.error("jdoe upload databases saveUploadInfo -> " + e);
			}
		}

		return resultId;
	}

	public UploadRequest findRequest(String filePath, String orderBy) {
		UploadRequest uploadRequest = null;
		if (!TextUtils.isEmpty(filePath)) {
			String selection = buildFilePathSelection(filePath);
			uploadRequest = queryUploadRequest(selection, orderBy);
		}
		return uploadRequest;
	}

	/**
	 * Only unfinished requests qualify. With CANCEL at 16711680 and COMPLETED at 255, a status of
	 * 242 or 65280 matches, while 255 and 16711680 do not. Returns the first such row in orderBy
	 * order, or null.
	 */
	public UploadRequest getNextRequest(ArrayList<String> excludePathList, String orderBy) {
		UploadRequest uploadRequest = null;
		StringBuilder selection = new StringBuilder();
		selection.append(UPLOAD_STATUS).append("<").append(UploadStatus.CANCEL.getValue());
		selection.append(" and ").append(UPLOAD_STATUS).append("!=").append(UploadStatus.COMPLETED.getValue());

		if (excludePathList != null && !excludePathList.isEmpty()) {
			// The 'empty' literal starts the list, so each real path can be appended with a
			// leading comma. For example, paths /a and /b give not in ('empty' ,'/a','/b').
			selection.append(" and ").append(UploadDatabase.FILE_PATH).append(" not in ('empty' ");
			for (String string : excludePathList) {
				selection.append(",").append("'").append(escapeSql(string)).append("'");
			}
			selection.append(")");
		}

		uploadRequest = queryUploadRequest(selection.toString(), orderBy);
		return uploadRequest;
	}

	/**
	 * 获取存储记录中状态不是完成的 uploadFilePath,判断文件是否还存在，如果不存在删除数据库对应记录
	 */
	public void prepare() {
		Cursor cursor = null;

		if (dbHelper != null) {
			ArrayList<String> recordList = new ArrayList<String>();

			try {
				// Paths of all unfinished rows are collected first, and the cursor is closed in
				// finally before any delete runs.
				cursor = dbHelper.query(TABLE_UPLOAD, new String[] { FILE_PATH }, UPLOAD_STATUS + "!=" + UploadStatus.COMPLETED.getValue(), null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
						if (!TextUtils.isEmpty(path)) {
							recordList.add(path);
						}
					}
				}
			} catch (Exception e) {
				LogUtils.error("jdoe upload databases deleteUploadRecordWithFilesNotExist -> " + e);
			} finally {
				closeCursor(cursor);
			}

			if (!recordList.isEmpty()) {
				for (String path : recordList) {
					try {
						File file = new File(path);
						// A missing file removes its row. An exception on one path is swallowed,
						// so the remaining paths are still checked.
						if (!file.exists()) {
							deleteRequest(path);
						}
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
	}

}
