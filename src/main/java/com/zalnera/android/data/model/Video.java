/*
 * Holds one episode as it comes from the server, mostly as public fields with a few accessors. Two
 * methods derive state from it: isVirtual looks only at url, and isVideoBegin compares the on-line
 * time olt with the device's current time. vid and siteId are longs and the durations are doubles,
 * while pay and vip stay strings.
 */
package com.zalnera.android.data.model;

import android.text.TextUtils;
import com.zalnera.android.network.ParseUtil;
import java.util.Date;

/** One video (episode) of a channel: id, title, where it plays and whether it is paid. */
public class Video extends BaseModel {
    public long vid;
    public long siteId;
    public long fileLength;
    public String title;
    public String url;
    public String sloturl;
    public String pay;
    public String olt;
    public String playCode;
    public String virtualID;
    public String extid;
    public String contentType;
    public String date;
    public String vip;
    public long pv;
    public double durationSecond;
    public double duration;
    public boolean forceTitle;
    public boolean threeGStop;


    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getPlayCode() {
        return playCode;
    }

    public String getVirtualID() {
        return virtualID;
    }

    public boolean is3gStop() {
        return threeGStop;
    }

    public void set3gStop(boolean stop) {
        this.threeGStop = stop;
    }

    /** A virtual episode plays from another site's page (its url). */
    public boolean isVirtual() {
        // Any non-empty url makes the episode virtual; a null or "" url does not.
        return !TextUtils.isEmpty(url);
    }

    /** Whether the episode is on line yet: no on-line time, or one that has passed. */
    public boolean isVideoBegin() {
        // A null or empty olt means no on-line time was given, so the episode counts as on line at
        // once.
        if (TextUtils.isEmpty(olt)) {
            return true;
        }
        // The text must match the pattern's year-month-day, 24-hour-time-with-seconds shape to
        // give a date.
        java.util.Date online = ParseUtil.parseDate(olt, "yyyy-MM-dd HH:mm:ss");
        // A null date counts as on line. Otherwise the episode is on line once its moment is not
        // after now, so the result is already true at exactly the on-line time.
        return online == null || !online.after(new java.util.Date());
    }

    /** An entertainment programme's episode (virtual ones report their site to the statistics). */
    public boolean entertainment;

    public boolean isEntertainment() {
        return entertainment;
    }

    public long getSiteId() {
        return siteId;
    }
}
