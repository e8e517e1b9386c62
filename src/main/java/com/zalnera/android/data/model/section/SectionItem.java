/*
 * Plain holder that keeps start and end times as unparsed strings.
 */
package com.zalnera.android.data.model.section;

/** A section (live event) of a channel. */
public class SectionItem {
    public String id;
    public String title;
    public String startTime;
    public String endTime;
}
