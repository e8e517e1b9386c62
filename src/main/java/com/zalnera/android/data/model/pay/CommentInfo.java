/*
 * Bean filled through its setters after a pay query. Every getter hands back the stored reference,
 * so changing a returned price object or list changes this record too. The pay, bought and expired
 * flags are independent booleans, and nothing here ties them together.
 */
package com.zalnera.android.data.model.pay;

import com.zalnera.android.data.model.BaseModel;

/** What the pay server says of a paid video: its price, whether it is paid for and until when. */
public class CommentInfo extends BaseModel {
    /**
     * Zero until set, and nothing in this class reads it to decide the flags.
     */
    private int errorCode;
    private String info;
    private PriceInfo priceInfo;
    private VideoPriceInfo videoInfo;
    private boolean pay;
    private boolean bought;
    private boolean expired;


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public VideoPriceInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoPriceInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /** A paid live's programmes, each with its free preview, first one first. */
    private java.util.ArrayList<VideoPriceInfo> liveInfos;

    public java.util.ArrayList<VideoPriceInfo> getLiveInfos() {
        return liveInfos;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setLiveInfos(java.util.ArrayList<VideoPriceInfo> liveInfos) {
        this.liveInfos = liveInfos;
    }
}
