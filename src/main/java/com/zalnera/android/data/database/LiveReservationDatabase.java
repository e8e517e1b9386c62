/*
 * Keeps live reservations in one table of the shared app database, addressed by the pair
 * (channel_id, start_time) through KEY. The same table also holds play records keyed by
 * (channel_id, program_id), written by saveRecord and counted by queryRecord. Those rows may have
 * no start time, so getAll keeps only rows that have one. This store is not a singleton: each
 * instance calls ensureTable, which runs the create only once per process.
 */
package com.zalnera.android.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;

/**
 * The live programmes the user reserved (set an alarm for), keyed by channel id and start time;
 * also which alarmed programmes were played (by programme id).
 */
public class LiveReservationDatabase {
    private static final String TABLE = "live_reservations";
    /**
     * No unique key backs this pair, so addReserve on a pair already present adds a second row.
     * The lookups then read the first matching row, and removeReserve deletes all of them.
     */
    private static final String KEY = "channel_id=? AND start_time=?";

    private final DatabaseHelper helper;

    public LiveReservationDatabase(Context context) {
        helper = DatabaseHelper.getInstance(context);
        helper.ensureTable(TABLE, "CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id TEXT, title TEXT, start_time TEXT,"
                + " end_time TEXT, time INTEGER, flag INTEGER, program_id TEXT, cid TEXT)");
    }

    /** Reserves the programme; returns the reservation's id, -1 on failure. */
    public long addReserve(String channelId, String title, String startTime, String endTime, long time, int flag,
            String programId, String cid) {
        ContentValues values = new ContentValues();
        values.put("channel_id", channelId);
        values.put("title", title);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("time", time);
        values.put("flag", flag);
        values.put("program_id", programId);
        values.put("cid", cid);
        // Returns -1 when SQLiteDatabase.insert fails.
        return helper.insert(TABLE, values);
    }

    public Boolean isReserved(String channelId, String startTime) {
        // The boxed result is never null here: any failure in findReserveId comes back as -1 and
        // reads as not reserved.
        return findReserveId(channelId, startTime) > -1;
    }

    /** The reservation's id, -1 when there is none. */
    public int findReserveId(String channelId, String startTime) {
        // queryLong gives -1 when no row matches, when _id is null or when the query fails; the
        // long is narrowed to int.
        return (int) helper.queryLong(TABLE, "_id", KEY, new String[] {channelId, startTime}, null, -1L);
    }

    /** The reservation's flag (1 while its alarm is set), -1 when there is none. */
    public int getCancelFlag(String channelId, String startTime) {
        // The flag is -1 both when there is no reservation and when the query fails.
        return (int) helper.queryLong(TABLE, "flag", KEY, new String[] {channelId, startTime}, null, -1L);
    }

    /** Removes the reservation; returns how many rows went. */
    public int removeReserve(String channelId, String startTime) {
        return helper.delete(TABLE, KEY, new String[] {channelId, startTime});
    }

    /** Marks the reservation played at the given time with the flag. */
    public int updateAlarm(String channelId, String startTime, long time, int flag) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("flag", flag);
        return helper.update(TABLE, values, KEY, new String[] {channelId, startTime});
    }

    /** How many times the programme was played from its alarm, -1 on failure. */
    public long queryRecord(String channelId, String programId) {
        // COUNT(*) always yields one row, so 0 means never played and -1 appears only when the
        // query fails.
        return helper.queryLong(TABLE, "COUNT(*)", "channel_id=? AND program_id=?",
                new String[] {channelId, programId}, null, -1L);
    }

    /** Marks the programme's reservations played, or records the play when it had none. */
    public void saveRecord(String channelId, String programId, long time, int flag) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("flag", flag);
        String[] args = {channelId, programId};
        // The code updates first and inserts only when no row matched. For example, the first play
        // of programme P on channel C with no reservation inserts one row; later plays update its
        // time and flag, so queryRecord stays at 1.
        if (helper.update(TABLE, values, "channel_id=? AND program_id=?", args) == 0) {
            values.put("channel_id", channelId);
            values.put("program_id", programId);
            // The inserted row has no title, start_time, end_time or cid, so getAll never lists
            // it.
            helper.insert(TABLE, values);
        }
    }

    /** The reservations with a start time, earliest first. */
    public ArrayList<LiveReservation> getAll() {
        ArrayList<LiveReservation> list = new ArrayList<LiveReservation>();
        Cursor c = null;
        try {
            c = helper.query(TABLE, new String[] {"channel_id", "title", "start_time", "end_time", "time", "cid"},
                    "start_time IS NOT NULL", null, "start_time");
            while (c.moveToNext()) {
                list.add(new LiveReservation(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getLong(4), c.getString(5)));
            }
        } catch (Exception e) {
            LogUtils.error("live reservations: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public int delete(LiveReservation item) {
        // item.getId() goes into the key as the channel id.
        return removeReserve(item.getId(), item.getStartTime());
    }
}
