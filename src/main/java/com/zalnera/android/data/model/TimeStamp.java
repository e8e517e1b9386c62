/*
 * Starts as a StopWatch already running from time, which must be an elapsedRealtime value.
 */
package com.zalnera.android.data.model;

/** A stop watch that began at a given time. */
public class TimeStamp extends StopWatch {
    public TimeStamp(long time) {
        super(time);
    }
}
