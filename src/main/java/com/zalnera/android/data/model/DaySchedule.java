/*
 * Keeps one day's date string and that day's schedule sections behind getters and setters.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** The sections of one day of a live schedule. */
public class DaySchedule extends BaseModel {
    private String date;
    private ArrayList<ScheduleSection> sections = new ArrayList<ScheduleSection>();


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the held list itself, so edits through it change this schedule; setSections can swap
     * in any list, null included.
     */
    public ArrayList<ScheduleSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<ScheduleSection> sections) {
        this.sections = sections;
    }
}
