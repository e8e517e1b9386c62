/*
 * Stores one vote per (user_id, topic_id) in the shared app database; a later vote replaces the
 * earlier one and takes the current time. queryVote looks up a given user's vote. getVotedOptionId
 * ignores the user and takes the latest vote on the topic from any user on this device.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.data.VoteRecord;
import com.zalnera.android.util.LogUtils;

/** The votes cast on this device, one per user and topic. */
public class VoteDatabase {
    private static final String TABLE = "votes";
    private static VoteDatabase instance;

    private final DatabaseHelper helper;

    private VoteDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (user_id TEXT, topic_id TEXT, option_id TEXT, time INTEGER, PRIMARY KEY (user_id, topic_id))");
    }

    public static synchronized VoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new VoteDatabase(context);
        }
        return instance;
    }

    /** Stores the vote, replacing the user's earlier vote on the topic. */
    public void saveVote(VoteRecord record) {
        ContentValues values = new ContentValues();
        values.put("user_id", record.userId);
        values.put("topic_id", record.topicId);
        values.put("option_id", record.optionId);
        values.put("time", System.currentTimeMillis());
        // replace is INSERT OR REPLACE, so a second vote by the same user on the topic keeps a
        // single row.
        helper.getWritableDatabase().replace(TABLE, null, values);
    }

    /** The user's vote on the topic, or null. */
    public VoteRecord queryVote(String userId, String topicId) {
        Cursor c = null;
        try {
            c = helper.query(TABLE, new String[] {"option_id"}, "user_id=? AND topic_id=?",
                    new String[] {userId, topicId}, null);
            // A missing row gives null, and a failed query below also gives null, so callers
            // cannot tell the two apart.
            if (!c.moveToFirst()) {
                return null;
            }
            VoteRecord record = new VoteRecord();
            record.userId = userId;
            record.topicId = topicId;
            // Only the ids are filled in; the stored time is not read back.
            record.optionId = c.getString(0);
            return record;
        } catch (Exception e) {
            LogUtils.error("votes: " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The option last chosen on this device for the topic, or -1. */
    public long getVotedOptionId(long topicId) {
        // The topic id is bound as its decimal text, matching a stored "42" but not "042".
        // option_id is TEXT and is read with getLong, so a numeric string comes back as its
        // number.
        return helper.queryLong(TABLE, "option_id", "topic_id=?",
                new String[] {String.valueOf(topicId)}, "time DESC", -1L);
    }
}
