/*
 * Keeps this device's play history in one table. save writes or replaces the row for an episode,
 * or for a local file under its key. The readers return rows newest first: all of them, one per
 * channel, only the unsynced ones, or a single position. markSynced flags rows that have been
 * sent. The static helpers combine this table with the account's synced record to mark played and
 * latest episodes and to choose where a channel resumes.
 */
package com.zalnera.android.data.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.database.SyncHistoryDatabase;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LocalHistory;
import com.zalnera.android.data.model.LocalHistoryRecord;
import com.zalnera.android.data.model.SyncItem;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.network.ParseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What was played on this device, one record per episode (or per local file, by its key): where it
 * stopped (ms), its length (seconds) and when. Records of local files never go to the server; the
 * others wait for the account's sync ({@link LocalHistory#needSync()}).
 */
public class LocalHistoryStore {
    private static final String TABLE = "local_history";
    /** Newest first; of two saved in the same ms, the later. */
    private static final String NEWEST = "time DESC, rowid DESC";
    /**
     * This order fixes the cursor indexes in read: hkey is 0, channel_vid 1, and so on up to time
     * at 13. Moving a name shifts them. media_index and local are stored but not read back.
     */
    private static final String COLUMNS = "hkey, channel_vid, channel_title, channel_type, channel_vt, channel_imgurl,"
            + " video_vid, video_title, site_id, position, duration, device_type, synced, time";

    private final DatabaseHelper helper;

    public LocalHistoryStore(Context context) {
        helper = DatabaseHelper.getInstance(context);
        // hkey is the primary key, so each episode or local file has at most one row.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + " (hkey TEXT PRIMARY KEY, channel_vid INTEGER,"
                + " channel_title TEXT, channel_type TEXT, channel_vt TEXT, channel_imgurl TEXT, video_vid INTEGER,"
                + " video_title TEXT, site_id INTEGER, position INTEGER, duration INTEGER, media_index INTEGER,"
                + " device_type TEXT, local INTEGER, synced INTEGER, time INTEGER)");
    }

    public void save(ChannelInfo channel, Video video, long position, String key, int duration, boolean local) {
        save(channel, video, position, key, duration, local, 0);
    }

    /**
     * Keeps where the channel's video stopped: under the key when there is one (a local file),
     * else under the channel and video ids. A record of a local file needs no sync.
     */
    public void save(ChannelInfo channel, Video video, long position, String key, int duration, boolean local,
            int mediaIndex) {
        ContentValues v = new ContentValues();
        // For example, channel 12 and video 345 with no key give "12/345", so saving that episode
        // again overwrites the same row.
        v.put("hkey", TextUtils.isEmpty(key) ? channel.getVid() + "/" + video.getVid() : key);
        v.put("channel_vid", channel.getVid());
        v.put("channel_title", channel.getTitle());
        v.put("channel_type", channel.getType());
        v.put("channel_vt", channel.vt);
        v.put("channel_imgurl", channel.getImgurl());
        v.put("video_vid", video.getVid());
        v.put("video_title", video.getTitle());
        v.put("site_id", video.siteId);
        v.put("position", position);
        v.put("duration", duration);
        v.put("media_index", mediaIndex);
        v.put("device_type", DataCommon.platform.toString());
        v.put("local", local ? 1 : 0);
        // A local row starts as synced, so getUnsynced never returns it. Other rows start at 0
        // until markSynced sets them.
        v.put("synced", local ? 1 : 0);
        v.put("time", System.currentTimeMillis());
        // replace drops the row with the same hkey and inserts this one. A row that was already
        // synced therefore becomes unsynced again after a new save.
        helper.getWritableDatabase().replace(TABLE, null, v);
    }

    public LocalHistoryRecord queryByKey(String key) {
        // Only the position is filled in. The result is null when no row has that key.
        return position("hkey=?", new String[] {key});
    }

    /** The latest record of the video as the server knows it (not a local file). */
    public LocalHistoryRecord queryByVid(int vid) {
        // Rows of local files are excluded. When several rows hold the video, the newest one wins.
        return position("video_vid=? AND local=0", new String[] {String.valueOf(vid)});
    }

    private LocalHistoryRecord position(String selection, String[] args) {
        // -1 is passed as the value for no match, so any negative position, whether stored or
        // missing, gives null.
        long position = helper.queryLong(TABLE, "position", selection, args, NEWEST, -1L);
        if (position < 0) {
            return null;
        }
        LocalHistoryRecord record = new LocalHistoryRecord();
        record.setPosition(position);
        return record;
    }

    /** The last record of each channel, newest first. */
    public ArrayList<LocalHistory> getAll() {
        // Rows arrive newest first, so the first row seen for a channel is its latest. For
        // example, channel 7 at times 300 and 100 and channel 9 at 200 give channel 7 (300), then
        // channel 9 (200).
        ArrayList<LocalHistory> all = read(null, null);
        ArrayList<LocalHistory> list = new ArrayList<LocalHistory>();
        // add returns false for a channel already taken, which drops that channel's older rows.
        Set<Long> seen = new HashSet<Long>();
        for (LocalHistory h : all) {
            if (seen.add(h.channel.getVid())) {
                list.add(h);
            }
        }
        return list;
    }

    /** The records that still have to go to the server, newest first. */
    public ArrayList<LocalHistory> getUnsynced() {
        return read("synced=0", null);
    }

    /**
     * Rows are matched by channel, video and save time. A row saved again after it was read has a
     * newer time, so it stays unsynced and is sent on the next sync.
     */
    public void markSynced(List<LocalHistory> records) {
        ContentValues v = new ContentValues();
        v.put("synced", 1);
        for (LocalHistory h : records) {
            helper.update(TABLE, v, "channel_vid=? AND video_vid=? AND time=?", new String[] {
                    String.valueOf(h.channel.getVid()), String.valueOf(h.video.getVid()), String.valueOf(h.time)});
        }
    }

    private ArrayList<LocalHistory> read(String selection, String[] args) {
        ArrayList<LocalHistory> list = new ArrayList<LocalHistory>();
        // split(", ") relies on exactly ", " between the names in COLUMNS.
        Cursor c = helper.getReadableDatabase().query(TABLE, COLUMNS.split(", "), selection, args, null, null, NEWEST);
        try {
            while (c.moveToNext()) {
                LocalHistory h = new LocalHistory();
                h.channel = new ChannelInfo(c.getLong(1));
                h.channel.setTitle(c.getString(2));
                h.channel.type = c.getString(3);
                h.channel.vt = c.getString(4);
                h.channel.imgurl = c.getString(5);
                h.video = new Video();
                h.video.setVid(c.getLong(6));
                h.video.setTitle(c.getString(7));
                h.video.siteId = c.getLong(8);
                h.position = c.getLong(9);
                h.duration = c.getLong(10);
                h.deviceType = c.getString(11);
                h.synced = c.getInt(12) == 1;
                h.time = c.getLong(13);
                list.add(h);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static ArrayList<VideoItem> loadVideos(Context context, ChannelDetail detail, boolean withAccount) {
        return getPlayHistory(context, detail, withAccount);
    }

    /**
     * The channel's episodes, those watched here marked played and the one watched last marked
     * latest; withAccount also counts the signed-in account's synced record of the channel.
     */
    public static ArrayList<VideoItem> getPlayHistory(Context context, ChannelDetail detail, boolean withAccount) {
        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
        if (detail == null || detail.getVideos() == null) {
            return items;
        }
        LocalHistoryStore store = new LocalHistoryStore(context);
        Set<Long> played = new HashSet<Long>();
        long latestVid = -1;
        long latestTime = -1;
        // Local-file rows are left out, and NEWEST puts the latest episode first.
        Cursor c = store.helper.query(TABLE, new String[] {"video_vid", "time"}, "channel_vid=? AND local=0",
                new String[] {String.valueOf(detail.getVid())}, NEWEST);
        try {
            while (c.moveToNext()) {
                played.add(c.getLong(0));
                // latestTime stays -1 until the first row, so only the newest row sets the latest
                // episode. Every row adds to played.
                if (latestTime < 0) {
                    latestVid = c.getLong(0);
                    latestTime = c.getLong(1);
                }
            }
        } finally {
            c.close();
        }
        if (withAccount && AccountPreferences.getLogin(context)) {
            SyncItem synced = SyncHistoryDatabase.getInstance(context).query(AccountPreferences.getUsername(context),
                    String.valueOf(detail.getVid()));
            // A missing record, or a video id that parseLong turns into -1, is ignored.
            long vid = synced == null ? -1 : ParseUtil.parseLong(synced.videoId, -1);
            if (vid >= 0) {
                played.add(vid);
                // The synced episode becomes latest only when its time is strictly newer than the
                // newest local row. For example, local 5000 and synced 7000 pick the synced
                // episode, while a tie keeps the local one. With no local rows, latestTime is -1.
                if (SyncHistoryDatabase.getTime(synced) > latestTime) {
                    latestVid = vid;
                }
            }
        }
        for (int i = 0; i < detail.getVideos().size(); i++) {
            VideoItem item = new VideoItem(detail.getVideos().get(i), i);
            item.getState().setPlayed(played.contains(item.vid));
            // Every item whose vid equals latestVid is marked latest. With no history at all,
            // latestVid is -1.
            item.getState().setLatest(item.vid == latestVid);
            items.add(item);
        }
        return items;
    }

    /**
     * The episode to start the channel at: the one asked for when there is one, else the one
     * watched last here (matched by its site id too on a site's play), else none (-1 as given).
     */
    public static long getLastSubChannelVid(Context context, long channelVid, long subVid, boolean bySiteId) {
        // Any positive subVid is returned without reading history.
        if (subVid > 0) {
            return subVid;
        }
        String id = String.valueOf(channelVid);
        // subVid is also the no-match value, so with no matching row the caller's own 0 or
        // negative value comes back.
        LocalHistoryStore store = new LocalHistoryStore(context);
        // bySiteId also matches rows whose site_id equals the channel id. For example, channelVid
        // 50 finds a row with channel_vid 80 and site_id 50.
        return bySiteId
                ? store.helper.queryLong(TABLE, "video_vid", "local=0 AND (channel_vid=? OR site_id=?)",
                        new String[] {id, id}, NEWEST, subVid)
                : store.helper.queryLong(TABLE, "video_vid", "local=0 AND channel_vid=?", new String[] {id}, NEWEST, subVid);
    }
}
