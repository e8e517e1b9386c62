/*
 * Pairs a segment title with the numeric vid of the video it plays.
 */
package com.zalnera.android.data.model;

/** A highlighted segment of a channel (pc or mobile list). */
public class ChannelSegment extends BaseModel {
    public String title;
    public long vid;
}
