/*
 * All four methods return the device clock in whole epoch seconds, truncated; no server offset is
 * applied.
 */
package com.zalnera.android.data.common;

/** The time in seconds that schedules, live positions and tips are compared with. */
public class ServerTime {

    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getTime() {
        return now();
    }

    public static long getServerTime() {
        return now();
    }

    public static long getServerSeconds() {
        return now();
    }
}
