package com.zalnera.android.ad.vast.model;

import com.zalnera.android.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ad request result. Fields stay package-private and are filled only through
 * AdReturnInfoBuilder.
 */
public class AdReturnInfo implements Serializable {

    ArrayList<VastMediaFile> adList;

    boolean cached;

    /**min duration for an episode to request advertising.*/
    int minDuration;

    /**max duration for an episode to request advertising.*/
    int maxDuration;
    /**
     * max bitrate.
     */
    int maxBitrate;

    boolean noAdNoticeEnabled;

    boolean success;

    String trackUrl;

    String ackUrl;

    String materialUrl;

    String noAdReturnNoticeUrl;

    /**
     * url used for tracking impression.
     */
    String impressionUrl;

    String errorUrl;
    /**
     * url used for including tracking macros.
     */
    String endUrl;

    /**
     * advertising convert tracking flag.
     */
    boolean tracked;

    AdReturnInfo() {
    }

    public boolean isNoAdNoticeEnabled() {
        return noAdNoticeEnabled;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * This getter also writes the URL to the error log on every call.
     */
    public String getNoAdReturnNoticeUrl() {
        LogUtils.error("ad log: noAdReturnNoticeUrl -- " + noAdReturnNoticeUrl);
        return noAdReturnNoticeUrl;
    }

    public String getErrorUrl() {
        return errorUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public ArrayList<VastMediaFile> getAdList() {
        return adList;
    }

    public String getEndUrl() {
        return endUrl;
    }
}
