package com.zalnera.android.data.sports.model;

/** A sports live broadcast as the schedule lists it; times are epoch milliseconds as text. */
public class LiveInfo {
    public String channelId;
    public String title;
    public String matchTitle;
    public String homeTeam;
    public String awayTeam;
    public String startTime;
    public String endTime;
    public boolean hasVersus;
    public boolean visible;
}
