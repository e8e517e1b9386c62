/*
 * Stores play-history records for each account in one table keyed by (username, vid), so a user
 * has at most one record per channel. Each row carries a synced flag: server records are saved
 * with 1, and records made here are saved with 0 until sent; getUnsynced lists the latter.
 * replaceSynced refreshes the server copy without losing newer local records, and getHistory turns
 * the synced rows into VideoRecord objects. Rows sort on a time column that save derives from
 * sync_time.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoRecord;
import com.zalnera.android.data.sync.SyncUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts' play-history records (SyncItem), one per user and channel: those the server gave
 * and those made here that still have to go to it (not synced).
 */
public class SyncHistoryDatabase {
    private static final String TABLE = "sync_history";
    /**
     * read takes values by these positions, and save writes the first thirteen by position, so
     * adding or moving a column shifts every index in both.
     */
    private static final String[] COLUMNS = {"uuid", "category", "category_code", "vid", "video_id", "title",
            "channel_type", "download_title", "source", "sync_time", "username", "video_type", "slot_url", "duration",
            "position", "flags"};
    private static SyncHistoryDatabase instance;

    private final DatabaseHelper helper;

    private SyncHistoryDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid TEXT, category TEXT, category_code TEXT,"
                + " vid TEXT, video_id TEXT, title TEXT, channel_type TEXT, download_title TEXT, source TEXT,"
                + " sync_time TEXT, username TEXT, video_type TEXT, slot_url TEXT, duration INTEGER, position INTEGER,"
                + " flags INTEGER, synced INTEGER, time INTEGER, PRIMARY KEY (username, vid))");
    }

    public static synchronized SyncHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SyncHistoryDatabase(context);
        }
        return instance;
    }

    /** The user's record of the channel, null when there is none. */
    public SyncItem query(String username, String vid) {
        List<SyncItem> items = read("username=? AND vid=?", new String[] {username, vid});
        return items.isEmpty() ? null : items.get(0);
    }

    /** Keeps the record in place of the user's older one of the channel. */
    public void save(SyncItem item, boolean synced) {
        ContentValues v = new ContentValues();
        String[] values = {item.uuid, item.category, item.categoryCode, item.vid, item.videoId, item.title,
                item.channelType, item.downloadTitle, item.source, item.syncTime, item.username, item.videoType,
                item.slotUrl};
        // values must stay in the same order as the first thirteen COLUMNS entries, since they are
        // paired by index.
        for (int i = 0; i < values.length; i++) {
            v.put(COLUMNS[i], values[i]);
        }
        v.put("duration", item.duration);
        v.put("position", item.position);
        v.put("flags", item.flags);
        v.put("synced", synced ? 1 : 0);
        // The time is parsed once when saving so that queries can sort on it.
        v.put("time", getTime(item));
        // replace drops any row with the same (username, vid), whatever its synced flag, so a
        // server record saved here overwrites an unsent local one.
        helper.getWritableDatabase().replace(TABLE, null, v);
    }

    public ArrayList<SyncItem> getUnsynced(String username) {
        return read("username=? AND synced=0", new String[] {username});
    }

    /**
     * The server's records take the place of the user's synced ones; a record made here that has
     * not gone yet stays where it is newer than the server's.
     */
    public void replaceSynced(String username, List<SyncItem> fromServer) {
        // Only synced rows are cleared first, so unsent local records survive for the comparison
        // below.
        helper.delete(TABLE, "username=? AND synced=1", new String[] {username});
        for (SyncItem item : fromServer) {
            SyncItem mine = query(username, item.vid);
            // query can now find only an unsent local row or a server item saved earlier in this
            // loop. Example: a local record at time 1000 and a server one at 900 keep the local
            // record; a server time of 1000 or more replaces it, since ties go to the server.
            if (mine == null || getTime(mine) <= getTime(item)) {
                // The server item is given this username so that its key matches the user's rows.
                item.username = username;
                save(item, true);
            }
        }
    }

    /** The user's records from the server, newest first, as the history lists show them. */
    public ArrayList<VideoRecord> getHistory(String username) {
        ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
        // Only synced rows are listed; unsent local records do not appear in the history.
        for (SyncItem item : read("username=? AND synced=1", new String[] {username})) {
            VideoRecord r = new VideoRecord();
            r.id = item.uuid;
            r.vid = item.vid;
            r.subVid = item.videoId;
            r.title = item.title;
            // The channel title is stripped from the front of the download title: "Show" and "Show
            // 12" give "12".
            r.subTitle = episodePart(item.title, item.downloadTitle);
            r.type = item.channelType;
            r.position = item.position;
            r.duration = item.duration;
            r.time = getTime(item);
            list.add(r);
        }
        return list;
    }

    private ArrayList<SyncItem> read(String selection, String[] args) {
        ArrayList<SyncItem> list = new ArrayList<SyncItem>();
        // rowid DESC breaks ties between equal times in favour of the row written last.
        Cursor c = helper.query(TABLE, COLUMNS, selection, args, "time DESC, rowid DESC");
        // Unlike the other stores, a failing query here is not caught; it reaches the caller, and
        // close runs only once a cursor exists.
        try {
            while (c.moveToNext()) {
                SyncItem s = new SyncItem();
                s.uuid = c.getString(0);
                s.category = c.getString(1);
                s.categoryCode = c.getString(2);
                s.vid = c.getString(3);
                s.videoId = c.getString(4);
                s.title = c.getString(5);
                s.channelType = c.getString(6);
                s.downloadTitle = c.getString(7);
                s.source = c.getString(8);
                s.syncTime = c.getString(9);
                s.username = c.getString(10);
                s.videoType = c.getString(11);
                s.slotUrl = c.getString(12);
                // Indexes 13 to 15 are the numeric columns that follow the thirteen strings in
                // COLUMNS.
                s.duration = c.getLong(13);
                s.position = c.getLong(14);
                s.flags = c.getInt(15);
                list.add(s);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** When the record was made (ms), from its sync time. */
    public static long getTime(SyncItem item) {
        return SyncUtil.parseTime(item.syncTime);
    }

    /** The episode's own part of the title: the video's title where it is not the channel's. */
    public static String getSubTitle(ChannelInfo channel, Video video) {
        if (video == null || TextUtils.isEmpty(video.getTitle())) {
            return "";
        }
        // A null channel gives a null channel title, and episodePart then returns the whole video
        // title.
        return episodePart(channel == null ? null : channel.getTitle(), video.getTitle());
    }

    private static String episodePart(String channelTitle, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(channelTitle)) {
            // With no channel title, the whole title is the episode part, and a null title becomes
            // "".
            return title == null ? "" : title;
        }
        // Only a prefix match is cut: "Show 12" under "Show" gives "12", "Other 3" stays as it is,
        // and a title equal to the channel title gives "".
        return title.startsWith(channelTitle) ? title.substring(channelTitle.length()).trim() : title;
    }
}
