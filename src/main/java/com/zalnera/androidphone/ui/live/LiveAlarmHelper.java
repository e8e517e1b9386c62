/*
 * Holds the timing rules and reminder toggling for live programme reservations. canPlayBack and
 * isValid compare a reservation's end with a seven-day replay window, and toggleReminder keeps the
 * database row and the alarm in step.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.android.network.ParseUtil;

import java.util.Date;

/**
 * The rules of the programme reminders (reservations): a reserved programme can be played back
 * for {@link #REPLAY_DAYS} days after it ends, and is kept that long.
 */
public class LiveAlarmHelper {
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** How long after its end a programme can be played back. */
    static final int REPLAY_DAYS = 7;
    /**
     * 7 × 24 × 3600 × 1000 = 604,800,000 ms; the long literal keeps the product in long
     * arithmetic.
     */
    static final long REPLAY_MILLIS = REPLAY_DAYS * 24L * 3600 * 1000;

    /** Over, and still within the days it can be played back. */
    public static boolean canPlayBack(LiveReservation item) {
        Date end = ParseUtil.parseDate(item.getEndTime(), PATTERN);
        long now = System.currentTimeMillis();
        // Ended an hour ago gives true; ended eight days ago or not yet ended gives false; an
        // unparsable end gives false.
        return end != null && end.getTime() < now && now - end.getTime() <= REPLAY_MILLIS;
    }

    /** Worth keeping at that time: not over, or still to be played back; without an end, kept. */
    public static boolean isValid(LiveReservation item, Date now) {
        Date end = ParseUtil.parseDate(item.getEndTime(), PATTERN);
        // A programme not yet over gives a negative difference, so it stays valid.
        return end == null || now.getTime() - end.getTime() <= REPLAY_MILLIS;
    }

    /** Cancels the reservation's alarm (its record stays for the caller to remove). */
    public static void cancelAlarm(Context context, LiveReservationDatabase db, LiveReservation item, int viewFrom) {
        int id = db.findReserveId(item.getId(), item.getStartTime());
        // -1 means there is no reservation row, so there is no alarm to cancel.
        if (id > -1) {
            LiveAlarmReceiver.cancelAlarm(context, item.getId(), item.getTitle(), item.getStartTime(), viewFrom, id);
        }
    }

    /**
     * Books a reminder of the programme (reservation and alarm), or cancels the one booked;
     * returns whether it is booked now.
     */
    static boolean toggleReminder(Context context, String channelId, String title, String start, String end,
            int viewFrom, String programId, String cid) {
        LiveReservationDatabase db = new LiveReservationDatabase(context);
        int id = db.findReserveId(channelId, start);
        if (id > -1) {
            // The row and the alarm are removed together, the alarm by the row's id it was set
            // with.
            db.removeReserve(channelId, start);
            LiveAlarmReceiver.cancelAlarm(context, channelId, title, start, viewFrom, id);
            return false;
        }
        long newId = db.addReserve(channelId, title, start, end, System.currentTimeMillis(), 1, programId, cid);
        // A negative id means the insert failed; no alarm is set, and the toggle reports not
        // booked.
        if (newId < 0) {
            return false;
        }
        LiveAlarmReceiver.setAlarm(context, channelId, title, start, viewFrom, (int) newId);
        return true;
    }
}
