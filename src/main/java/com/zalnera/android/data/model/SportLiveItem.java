/*
 * Adds to a banner item each team's name, icon and score, all kept as strings, plus a link with
 * its type and a playable flag.
 */
package com.zalnera.android.data.model;

/** A match shown by the sports recommendation: teams, scores, and whether it plays. */
public class SportLiveItem extends BannerItem {
    public String hostName;
    public String hostIcon;
    public String hostScore;
    public String guestName;
    public String guestIcon;
    public String guestScore;
    public String link;
    public String linkType;
    public boolean playable;

    /** The live channel the match plays on, as the player knows it. */
    public long id;
}
