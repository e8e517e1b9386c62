/*
 * Holds one page of a list: the total count, the page number, and that page's channels in a list
 * that starts empty.
 */
package com.zalnera.android.data.model;

import java.util.ArrayList;

/** A page of a video list. */
public class VideoList {
    public int count;
    public int page;
    public ArrayList<ChannelInfo> items = new ArrayList<ChannelInfo>();
}
