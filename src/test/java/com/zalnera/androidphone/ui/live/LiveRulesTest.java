/*
 * Checks two plain rules without servers. LiveAlarmHelper decides from a reservation's end time
 * whether it can be played back and whether it is still kept. CircleProgress turns progress and
 * max into a whole percent.
 */
package com.zalnera.androidphone.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnera.android.data.model.LiveReservation;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.CircleProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules under the reminders (play back for a week after the end) and the quiz shares (carry to 100). */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {
    private static LiveReservation endingDaysAgo(int days) {
        // The end is set a further minute back, so day 0 has already ended. A negative count puts
        // the end in the future, so −1 is one day ahead less a minute.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L - 60000));
        return new LiveReservation("301", "Show", end, end, 0, "2");
    }

    @Test
    public void aReminderPlaysBackAndIsKeptForAWeekAfterItsEnd() {
        assertTrue(LiveAlarmHelper.canPlayBack(endingDaysAgo(0)));
        assertTrue(LiveAlarmHelper.isValid(endingDaysAgo(6), new Date()));
        assertFalse(LiveAlarmHelper.canPlayBack(endingDaysAgo(8)));
        assertFalse(LiveAlarmHelper.isValid(endingDaysAgo(8), new Date()));
        assertFalse(LiveAlarmHelper.canPlayBack(endingDaysAgo(-1)));
        // A reservation with empty times counts as valid.
        assertTrue(LiveAlarmHelper.isValid(new LiveReservation("301", "Show", "", "", 0, "2"), new Date()));
    }

    @Test
    public void sharesAreCutDownAndTheCarriedOneRoundsUp() {
        CircleProgress progress = new CircleProgress(RuntimeEnvironment.getApplication());
        progress.setMax(3);
        progress.setProgress(1);
        // 1 of 3 is 33.3 %, cut down to 33. The carry flag rounds it up to 34 instead.
        assertEquals(33, progress.getPercent());
        progress.setCarryFlag(true);
        assertEquals(34, progress.getPercent());
        progress.setProgress(3);
        assertEquals(100, progress.getPercent());
        progress.setMax(0);
        // A max of 0 gives 0 rather than a division error.
        assertEquals(0, progress.getPercent());
    }
}
