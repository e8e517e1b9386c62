/*
 * Keeps one reservation's six values, fixed at construction, for reading.
 */
package com.zalnera.android.data.model;

/**
 * A live programme the user set an alarm for: its channel id, title, start and end
 * ("yyyy-MM-dd HH:mm:ss"), when it was set or last played (ms), and the source cid.
 */
public class LiveReservation {
    private String id;
    private String title;
    private String startTime;
    private String endTime;
    private long time;
    private String cid;

    /**
     * Takes all six values at once; there are no setters, so a reservation never changes after it
     * is built.
     */
    public LiveReservation(String id, String title, String startTime, String endTime, long time, String cid) {
        this.id = id;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the text as given; nothing here parses or checks its format.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Unlike the start and end times, this is a number of milliseconds and not text.
     */
    public long getTime() {
        return time;
    }

    public String getCid() {
        return cid;
    }
}
