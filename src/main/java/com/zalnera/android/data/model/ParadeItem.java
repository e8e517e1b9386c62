/*
 * One guide entry: its id, title, and start and end time strings.
 */
package com.zalnera.android.data.model;

/** One entry of a channel's parade (programme guide). */
public class ParadeItem {
    public String id;
    public String title;
    public String startTime;
    public String endTime;
}
