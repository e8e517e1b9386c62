/*
 * Holds one programme of a day's schedule as three strings, its title and its start and end times,
 * each read and written through a plain getter and setter pair with no parsing or checks.
 */
package com.zalnera.android.data.model;

/** One programme of a day's schedule. */
public class ScheduleSection extends BaseModel {
    private String title;
    private String startTime;
    private String endTime;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
