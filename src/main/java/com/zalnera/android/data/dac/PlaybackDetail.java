/*
 * Times the stages of one play start against one clock origin taken when the object is made. It
 * formats them, with the detail request's cost, into one string for the play's record. mark and
 * toString share the map under the object's lock.
 */
package com.zalnera.android.data.dac;

import android.os.SystemClock;

import com.zalnera.android.data.stage.StageEvent;
import com.zalnera.android.util.LogUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Times one play start: each mark keeps when its stage was last reached, in ms from the
 * detail's creation. It travels with the play's DAC record.
 */
public class PlaybackDetail {
    /**
     * elapsedRealtime is monotonic, so a wall-clock change during the start does not skew the
     * marks.
     */
    private final long start = SystemClock.elapsedRealtime();
    private final EnumMap<StageEvent, Long> marks = new EnumMap<StageEvent, Long>(StageEvent.class);

    /** How long the channel detail request took, in ms. */
    public long detailCost;

    public synchronized void mark(StageEvent event) {
        long elapsed = SystemClock.elapsedRealtime() - start;
        // A stage reached again overwrites its earlier time, so only the last arrival is kept.
        marks.put(event, elapsed);
        LogUtils.debug("play stage " + event + " at " + elapsed + " ms");
    }

    /** "detail:ms" then "stage:ms" for each reached stage, joined by commas. */
    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("detail:").append(detailCost);
        for (Map.Entry<StageEvent, Long> e : marks.entrySet()) {
            // EnumMap iterates in the enum's declaration order, not in the order the stages were
            // reached. For example, detailCost 120 and one stage at 340 ms give "detail:120,<stage
            // name in lower case>:340".
            sb.append(',').append(e.getKey().name().toLowerCase()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
