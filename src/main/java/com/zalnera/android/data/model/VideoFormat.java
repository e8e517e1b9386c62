/*
 * Holds one format's ft code, bit rate and stream url.
 */
package com.zalnera.android.data.model;

/** A format (ft) of a play answer: its stream and bit rate. */
public class VideoFormat {
    public int ft;
    public int bitrate;
    public String url;
}
