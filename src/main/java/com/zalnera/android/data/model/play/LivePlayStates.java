/*
 * Keeps a per-channel PlayState in a map keyed by channel id. put replaces any earlier state for
 * the same id, and get returns null for an id that was never put.
 */
package com.zalnera.android.data.model.play;

import java.io.Serializable;
import java.util.HashMap;

/** The play states of live channels by channel id. */
public class LivePlayStates {
    private final HashMap<String, PlayState> states = new HashMap<String, PlayState>();

    public void put(String id, PlayState state) {
        states.put(id, state);
    }

    public PlayState get(String id) {
        return states.get(id);
    }

    /** Where a live channel is: the server's current time and the program's end. */
    public static class PlayState implements java.io.Serializable {
        /**
         * Both times are fixed at construction and never change afterwards, so a new snapshot
         * needs a new PlayState.
         */
        private final long currentTime;
        private final long endTime;

        public PlayState(long currentTime, long endTime) {
            this.currentTime = currentTime;
            this.endTime = endTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
