/*
 * Holds one TV programme's channel, title, times, image, type and status as strings, and orders
 * programmes by their start time.
 */
package com.zalnera.android.data.model;

/** One programme of a TV channel. */
public class ProgramRecord extends TemplateData implements Comparable<ProgramRecord> {
    private String channelId;
    private String title;
    private String startTime;
    private String endTime;
    private String imageUrl;
    private String programType;
    private String status;


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Programmes run in the order of their start times ("yyyy-MM-dd HH:mm:ss"). */
    @Override
    public int compareTo(ProgramRecord other) {
        // A null start time compares as the empty string, so it sorts before every set time, and
        // two nulls are equal; other itself must not be null.
        String a = startTime == null ? "" : startTime;
        String b = other.startTime == null ? "" : other.startTime;
        // Plain string order works because the fixed-width format puts the larger units first: at
        // the same date, "... 09:30:00" sorts before "... 10:00:00", since '0' comes before '1'.
        return a.compareTo(b);
    }
}
