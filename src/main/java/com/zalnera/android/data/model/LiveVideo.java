/*
 * A LiveProgram with one extra field, a start date string.
 */
package com.zalnera.android.data.model;

/** A live program that the player opens from a reservation. */
public class LiveVideo extends LiveProgram {
    public String startDate;

    public LiveVideo() {
    }

    /**
     * Only the vid is set; every other field keeps LiveProgram's defaults.
     */
    public LiveVideo(long vid) {
        super(vid);
    }
}
