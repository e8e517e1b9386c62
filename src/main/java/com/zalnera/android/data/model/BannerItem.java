/*
 * Template data with public fields for one live programme: channel id, title and subtitle, home
 * and away teams, start and end times kept as strings, type, link and a versus flag.
 */
package com.zalnera.android.data.model;

/** A live program shown by the banner and sports templates: its channel, teams and times. */
public class BannerItem extends TemplateData {
    public String channelId;
    public String title;
    public String subtitle;
    public String homeTeam;
    public String awayTeam;
    public String startTime;
    public String endTime;
    public String type;
    public String url;
    public boolean hasVersus;
}
