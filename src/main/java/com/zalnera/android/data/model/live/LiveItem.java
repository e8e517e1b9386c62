/*
 * Describes one scheduled live program and lets lists of them sort by start time. Start and end
 * times stay as text. getStartDate parses startTime with a fixed pattern on every call, and
 * compareTo relies on it, so each comparison parses both dates again.
 */
package com.zalnera.android.data.model.live;

import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.play.LivePlayStates;
import com.zalnera.android.network.ParseUtil;
import java.util.Date;

/** A live program of a schedule: when it plays, on which channel and its play state. */
public class LiveItem extends BaseModel implements Comparable<LiveItem> {
    public String id;
    public String programId;
    public String title;
    public String startTime;
    public String endTime;
    public String status;
    public int playFlag;
    public LivePlayStates.PlayState playState;
    public LiveChannelInfo channelInfo;


    public LiveChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public String getStatus() {
        return status;
    }

    /** The start time as a date, or the epoch when it can't be read. */
    public Date getStartDate() {
        Date d = ParseUtil.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
        return d == null ? new Date(0) : d;
    }

    /** Items run in the order of their start dates. */
    @Override
    public int compareTo(LiveItem other) {
        // A start that ParseUtil cannot read becomes the epoch, so such items sort before every
        // item with a real date.
        return getStartDate().compareTo(other.getStartDate());
    }
}
