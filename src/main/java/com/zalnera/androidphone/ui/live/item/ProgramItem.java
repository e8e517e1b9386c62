/*
 * A plain holder that TVStationAdapter reads for a day's group and its programme rows.
 */
package com.zalnera.androidphone.ui.live.item;

import com.zalnera.android.data.model.DaySchedule;

/**
 * One day of the channel's schedule: the day's programmes from the first that has not ended,
 * with what a reminder of one of them needs (channel, source, picture).
 */
public class ProgramItem extends StationItem {
    /**
     * Its date heads the group and its sections become the group's children; a null section list
     * means no children.
     */
    private DaySchedule schedule;
    private String cid;
    private int viewFrom;
    private String imgUrl;
    /**
     * Its text form, together with the day and a start time, is the key the adapter checks for a
     * booked reminder.
     */
    private long channelId;

    public DaySchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(DaySchedule schedule) {
        this.schedule = schedule;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getViewFrom() {
        return viewFrom;
    }

    public void setViewFrom(int viewFrom) {
        this.viewFrom = viewFrom;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
