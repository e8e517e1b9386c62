/*
 * absoluteZero becomes beginAt, so it must be an elapsedRealtime value; a negative one leaves the
 * watch stopped.
 */
package com.zalnera.android.data.model;

/** A stop watch that began at a given time (the zero of the span). */
public class TimerSpan extends StopWatch {
    public TimerSpan(long absoluteZero) {
        super(absoluteZero);
    }
}
