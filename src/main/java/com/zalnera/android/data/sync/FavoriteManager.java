/*
 * Keeps each account's favourite programmes in one SQLite table keyed by user and vid, with a
 * state column that drives the sync. Screens read the visible rows and clear their update flags.
 * SyncManager in the same package records local edits as pending rows, collects those rows for
 * posting, folds in the server's list, and then confirms what the server took. Rows taken off stay
 * hidden from every read until that confirmation deletes them.
 */
package com.zalnera.android.data.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.model.VideoRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts' favourite programmes, one row per user and programme vid. A row made or taken
 * off here waits for the sync (state ADDED or REMOVED); rows from the server are SYNCED. A removed
 * row is not shown but stays until the server has heard of it.
 */
public class FavoriteManager {
    /**
     * SYNCED rows mirror the server, while ADDED and REMOVED rows are local edits still waiting to
     * be posted.
     */
    static final String TABLE = "favorites";
    static final int SYNCED = 0;
    static final int ADDED = 1;
    static final int REMOVED = 2;
    /**
     * The order matters: save fills the first seven columns from VideoRecord in this order, and
     * read maps cursor indices 0 to 8 by position, so state, the last column, is selected but
     * never read back.
     */
    private static final String[] COLUMNS = {"vid", "sub_vid", "title", "sub_title", "image_url", "type", "act", "time",
            "update_flag", "state"};
    /**
     * REMOVED is joined in as a literal, so only the username is bound.
     */
    private static final String SHOWN = "username=? AND state<>" + REMOVED;
    private static FavoriteManager instance;

    private final Context context;
    final DatabaseHelper helper;

    private FavoriteManager(Context context) {
        // Only the application context is kept, because the singleton outlives whatever context
        // was passed in.
        this.context = context.getApplicationContext();
        helper = DatabaseHelper.getInstance(context);
        // The primary key on (username, vid) is what lets save replace a row in place rather than
        // add a second one.
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE + " (username TEXT, vid TEXT, sub_vid TEXT,"
                + " title TEXT, sub_title TEXT, image_url TEXT, type TEXT, act TEXT, time INTEGER, update_flag INTEGER,"
                + " state INTEGER, PRIMARY KEY (username, vid))");
    }

    public static synchronized FavoriteManager getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteManager(context);
        }
        return instance;
    }

    private String user() {
        return AccountPreferences.getUsername(context);
    }

    /** The signed-in user's favourites, newest first. */
    public ArrayList<VideoRecord> getFavorites() {
        return read(SHOWN, new String[] {user()});
    }

    /** The user has opened the favourite: its news of new episodes is read. */
    public void update(VideoRecord item) {
        // The flag is cleared on the caller's object as well as in the table; state is untouched,
        // so this change is never posted to the server.
        item.updateFlag = 0;
        ContentValues v = new ContentValues();
        v.put("update_flag", 0);
        helper.update(TABLE, v, "username=? AND vid=?", new String[] {user(), item.vid});
    }

    boolean contains(String username, String vid) {
        // REMOVED is passed as the fallback, so a missing row and a removed one both read as not
        // collected, while SYNCED or ADDED gives true.
        return helper.queryLong(TABLE, "state", "username=? AND vid=?", new String[] {username, vid}, null, REMOVED)
                != REMOVED;
    }

    Cursor vids(String username) {
        // Uses the same order as read, so the cursor lines up with getFavorites; the caller owns
        // the cursor and must close it.
        return helper.query(TABLE, new String[] {"vid"}, SHOWN, new String[] {username}, "time DESC, rowid DESC");
    }

    void save(String username, VideoRecord r, int state) {
        ContentValues v = new ContentValues();
        v.put("username", username);
        String[] values = {r.vid, r.subVid, r.title, r.subTitle, r.imageUrl, r.type, r.act};
        for (int i = 0; i < values.length; i++) {
            v.put(COLUMNS[i], values[i]);
        }
        v.put("time", r.time);
        v.put("update_flag", r.updateFlag);
        v.put("state", state);
        // replace removes any row with the same username and vid before inserting, so adding a
        // favourite that is pending removal turns it back into ADDED with the new fields.
        helper.getWritableDatabase().replace(TABLE, null, v);
    }

    /** Takes the favourite off; the row goes once the server has heard. */
    void remove(String username, String vid) {
        ContentValues v = new ContentValues();
        // Only the state changes; the row stays so postFavorites can still send a delete for its
        // vid.
        v.put("state", REMOVED);
        helper.update(TABLE, v, "username=? AND vid=?", new String[] {username, vid});
    }

    ArrayList<VideoRecord> pending(String username, int state) {
        // The state is joined in as a number, so pending(user, ADDED) selects "username=? AND
        // state=1".
        return read("username=? AND state=" + state, new String[] {username});
    }

    /** The server's list takes the place of the synced rows; changes made here since stay. */
    void replaceSynced(String username, List<VideoRecord> fromServer) {
        // Only SYNCED rows are dropped, so pending ADDED and REMOVED rows survive and win over the
        // server's copy.
        helper.delete(TABLE, "username=? AND state=" + SYNCED, new String[] {username});
        for (VideoRecord r : fromServer) {
            // -1 means no row is left; a vid still present is a pending local edit and is kept.
            // For example, a REMOVED row for vid 7 stays removed even though the server still
            // lists 7.
            if (helper.queryLong(TABLE, "state", "username=? AND vid=?", new String[] {username, r.vid}, null, -1L) < 0) {
                save(username, r, SYNCED);
            }
        }
    }

    /** The server has heard of these changes: added rows are synced, removed ones go. */
    void markSynced(String username, List<VideoRecord> added, List<VideoRecord> removed) {
        ContentValues v = new ContentValues();
        v.put("state", SYNCED);
        for (VideoRecord r : added) {
            // The state=ADDED guard skips a row changed again while the post was in flight, for
            // example one removed since, which then stays pending for the next sync.
            helper.update(TABLE, v, "username=? AND vid=? AND state=" + ADDED, new String[] {username, r.vid});
        }
        for (VideoRecord r : removed) {
            // In the same way, a row re-added since the post is ADDED, not REMOVED, so it is not
            // deleted.
            helper.delete(TABLE, "username=? AND vid=? AND state=" + REMOVED, new String[] {username, r.vid});
        }
    }

    private ArrayList<VideoRecord> read(String selection, String[] args) {
        ArrayList<VideoRecord> list = new ArrayList<VideoRecord>();
        // Newest time comes first; rowid breaks ties, so of two rows with equal time the
        // later-written one comes first.
        Cursor c = helper.query(TABLE, COLUMNS, selection, args, "time DESC, rowid DESC");
        try {
            while (c.moveToNext()) {
                VideoRecord r = new VideoRecord();
                r.vid = c.getString(0);
                r.id = r.vid;
                r.subVid = c.getString(1);
                r.title = c.getString(2);
                r.subTitle = c.getString(3);
                r.imageUrl = c.getString(4);
                r.type = c.getString(5);
                r.act = c.getString(6);
                r.time = c.getLong(7);
                r.updateFlag = c.getInt(8);
                list.add(r);
            }
        } finally {
            // The cursor is closed in finally so a failing read does not leak it.
            c.close();
        }
        return list;
    }
}
