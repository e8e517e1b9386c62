/*
 * Describes one play for a "play" report. The setters add the session, viewfrom, channel vid,
 * channel type and vt values as they are called. The four public fields are read only when
 * toParams runs.
 */
package com.zalnera.android.data.report;

import android.os.Bundle;

import com.zalnera.android.data.qos.QosDevice;

/** One play: its session, the programme and episode played, and where the user came from. */
public class PlayRecord extends Report {
    public String sourceTag;
    public String extra;
    public String siteId;
    public long vid;

    public PlayRecord(QosDevice device) {
        super("play", device);
    }

    public void setSessionId(String sessionId) {
        put("sessionid", sessionId);
    }

    public void setViewFrom(String viewFrom) {
        put("viewfrom", viewFrom);
    }

    public void setChannelVid(long channelVid) {
        put("cid", channelVid);
    }

    public void setChannelType(String channelType) {
        put("ctype", channelType);
    }

    public void setVt(String vt) {
        put("vt", vt);
    }

    @Override
    public Bundle toParams() {
        Bundle params = super.toParams();
        params.putString("sourcetag", sourceTag);
        params.putString("extra", extra);
        params.putString("siteid", siteId);
        // vid is a primitive, so a record whose vid was never set reports "0". These four keys are
        // written after the base values, so they replace any base value of the same name.
        params.putString("vid", String.valueOf(vid));
        return params;
    }
}
