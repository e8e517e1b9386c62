/*
 * Plain holder with no parsing of its own; code elsewhere fills its fields.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

/** A live channel that the player offers to switch to: the live vid it plays and its event. */
public class LiveEvent {
    public long liveVid;
    public long eventId;
    public String title;
}
