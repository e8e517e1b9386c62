/*
 * Tests the SQLite-backed stores for votes, trial-watch records, segments, live reservations, WAY
 * answers and push records, each looked up by the keys its callers use. Votes are found by user
 * and topic, reservations by channel and start time. After each test, reflection clears the cached
 * instance of every singleton store, so the next getInstance opens on that test's new application.
 * LiveReservationDatabase is built with new, so it needs no reset.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.database.SegmentDatabase;
import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.data.database.WatchDatabase;
import com.zalnera.android.data.database.WayDatabaseHelper;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.data.push.PushRecord;
import com.zalnera.android.data.way.WayInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite stores: insert, query and delete, keyed as their callers key them. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Each test has a new application, so the stores' process-wide instances start again. */
    @After
    public void forgetInstances() throws Exception {
        // Every listed class must declare a static field named exactly "instance", otherwise
        // getDeclaredField throws and the teardown fails.
        for (Class<?> c : new Class<?>[] {DatabaseHelper.class, VoteDatabase.class, WatchDatabase.class,
                SegmentDatabase.class, DataManager.class, WayDatabaseHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void aVoteIsOnePerUserAndTopicAndTheLatestCounts() {
        VoteDatabase votes = VoteDatabase.getInstance(context);
        // A missing vote is null, and getVotedOptionId gives -1 when the topic has no vote.
        assertNull(votes.queryVote("u1", "7"));
        assertEquals(-1L, votes.getVotedOptionId(7));
        VoteRecord r = new VoteRecord();
        r.userId = "u1";
        r.topicId = "7";
        r.optionId = "70";
        votes.saveVote(r);
        // Saving again for the same user and topic replaces the option. 71 is read back, and
        // another user's lookup stays null.
        r.optionId = "71";
        votes.saveVote(r);
        assertEquals("71", votes.queryVote("u1", "7").optionId);
        assertNull(votes.queryVote("u2", "7"));
        assertEquals(71L, votes.getVotedOptionId(7));
        assertEquals(-1L, votes.getVotedOptionId(8));
    }

    @Test
    public void trialWatchIsRecordedPerUserAndSegmentsDefaultToNone() {
        WatchDatabase watch = WatchDatabase.getInstance(context);
        assertFalse(watch.hasRecord("5", "ann"));
        // The lookup uses the second and third arguments of addRecord, so a different user or a
        // different id finds nothing.
        watch.addRecord("1", "5", "ann");
        assertTrue(watch.hasRecord("5", "ann"));
        assertFalse(watch.hasRecord("5", "bob"));
        assertFalse(watch.hasRecord("6", "ann"));
        // A vid with no stored segments gives {0, 0} rather than null.
        assertArrayEquals(new int[] {0, 0}, SegmentDatabase.getInstance(context).getSegments(5L));
    }

    @Test
    public void reservationsAreFoundFlaggedPlayedAndRemovedByChannelAndStart() {
        LiveReservationDatabase db = new LiveReservationDatabase(context);
        String start = "2030-01-02 20:00:00";
        // An unknown reservation is not reserved and has id -1. The cancel flag reads back as the
        // 1 passed as addReserve's sixth argument.
        assertFalse(db.isReserved("c1", start));
        assertEquals(-1, db.findReserveId("c1", start));
        long id = db.addReserve("c1", "Final", start, "2030-01-02 22:00:00", 1000L, 1, "", "100");
        db.addReserve("c2", "Semi", "2030-01-01 20:00:00", "2030-01-01 22:00:00", 2000L, 1, "", "104");
        assertTrue(db.isReserved("c1", start));
        assertEquals(id, db.findReserveId("c1", start));
        assertEquals(1, db.getCancelFlag("c1", start));

        // updateAlarm returns the one row it changed, sets its time to 5000 and its cancel flag to
        // 0.
        assertEquals(1, db.updateAlarm("c1", start, 5000L, 0));
        assertEquals(0, db.getCancelFlag("c1", start));
        // c2 comes first: both its start and its time are earlier than c1's. The c1 row shows the
        // updated time 5000 and its cid "100".
        List<LiveReservation> all = db.getAll();
        assertEquals(2, all.size());
        assertEquals("c2", all.get(0).getId());
        assertEquals(5000L, all.get(1).getTime());
        assertEquals("100", all.get(1).getCid());

        // queryRecord gives 0 before saveRecord and 1 after. These records do not appear in
        // getAll, which still has 2 rows.
        assertEquals(0L, db.queryRecord("c9", "p1"));
        db.saveRecord("c9", "p1", 3000L, 1);
        assertEquals(1L, db.queryRecord("c9", "p1"));
        assertEquals(2, db.getAll().size());

        // delete removes the c1 row by its object. removeReserve then finds nothing and returns 0.
        assertEquals(1, db.delete(all.get(1)));
        assertEquals(0, db.removeReserve("c1", start));
        assertFalse(db.isReserved("c1", start));
    }

    @Test
    public void theLatestWayAnswerIsTheOneInForce() {
        WayDatabaseHelper way = WayDatabaseHelper.getInstance(context);
        assertNull(way.getLatest());
        WayInfo first = new WayInfo();
        first.fb = 1;
        first.userLevel = "0";
        // Each save adds an answer, and getLatest returns the last one saved: fb 3 and level "2".
        way.save(first);
        WayInfo second = new WayInfo();
        second.fb = 3;
        second.userLevel = "2";
        way.save(second);
        assertEquals(3, way.getLatest().fb);
        assertEquals("2", way.getLatest().userLevel);
    }

    @Test
    public void aPushMessageIsRecordedOnce() {
        PushRecord record = new PushRecord("ann");
        record.id = "m1";
        // The same message id is added twice, yet only one row with id "m1" exists.
        DataManager.getInstance(context).addPushRecord(record);
        DataManager.getInstance(context).addPushRecord(record);
        Cursor c = DatabaseHelper.getInstance(context).query("push_records", null, "id=?", new String[] {"m1"}, null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
