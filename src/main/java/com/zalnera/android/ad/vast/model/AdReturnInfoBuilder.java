/*
 * Builds an AdReturnInfo, whose constructor is package-private, by creating one instance up front
 * and writing each field straight into it. Every setter assigns a single field and returns this
 * builder, so calls chain in any order and a field never set keeps its Java default of false, 0 or
 * null. getInfo returns the same live object rather than a snapshot, so setter calls made after it
 * still change what the caller holds.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AdReturnInfoBuilder implements Serializable {

    /**
     * Single instance that every setter writes into; it is never replaced after construction.
     */
    private AdReturnInfo info;

    public AdReturnInfoBuilder() {
        info = new AdReturnInfo();
    }

    public AdReturnInfo getInfo() {
        return info;
    }

    public AdReturnInfoBuilder setMinDuration(int minDuration){
        info.minDuration = minDuration;
        return this;
    }

    public AdReturnInfoBuilder setTrackUrl(String trackUrl){
        info.trackUrl = trackUrl;
        return this;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getAdList.
     */
    public AdReturnInfoBuilder setAdList(ArrayList<VastMediaFile> medias){
        this.info.adList = medias;
        return this;
    }

    public AdReturnInfoBuilder setSuccess(boolean success){
        info.success = success;
        return this;
    }

    public AdReturnInfoBuilder setMaxDuration(int maxDuration){
        info.maxDuration = maxDuration;
        return this;
    }

    public AdReturnInfoBuilder setAckUrl(String ackUrl){
        info.ackUrl = ackUrl;
        return this;
    }

    public AdReturnInfoBuilder setCached(boolean cached){
        info.cached = cached;
        return this;
    }

    public AdReturnInfoBuilder setMaterialUrl(String materialUrl){
        info.materialUrl = materialUrl;
        return this;
    }

    public AdReturnInfoBuilder setMaxBitrate(int maxBitrate){
        info.maxBitrate = maxBitrate;
        return this;
    }

    public AdReturnInfoBuilder setTracked(boolean tracked){
        info.tracked = tracked;
        return this;
    }

    public AdReturnInfoBuilder setNoAdReturnNoticeUrl(String noAdReturnNoticeUrl){
        info.noAdReturnNoticeUrl = noAdReturnNoticeUrl;
        return this;
    }

    public AdReturnInfoBuilder setNoAdNoticeEnabled(boolean noAdNoticeEnabled){
        info.noAdNoticeEnabled = noAdNoticeEnabled;
        return this;
    }

    public AdReturnInfoBuilder setErrorUrl(String errorUrl){
        info.errorUrl = errorUrl;
        return this;
    }

    public AdReturnInfoBuilder setImpressionUrl(String impressionUrl){
        info.impressionUrl = impressionUrl;
        return this;
    }

    public AdReturnInfoBuilder setEndUrl(String endUrl){
        info.endUrl = endUrl;
        return this;
    }
}
