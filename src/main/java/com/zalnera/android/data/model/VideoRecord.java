/*
 * Holds one server history record: ids of the video and sub-video, titles, picture, device and
 * type strings, act, position, duration and time as longs, and an update flag.
 */
package com.zalnera.android.data.model;

/** A history record of a video on the server. */
public class VideoRecord extends BaseModel {
    public String id;
    public String vid;
    public String subVid;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String deviceType;
    public String type;
    public String act;
    public long position;
    public long duration;
    public long time;
    public int updateFlag;
}
