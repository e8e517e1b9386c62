/*
 * Base channel record, itself TemplateData, with public fields and a mix of accessors.
 * ChannelDetail extends it, and LocalHistoryStore saves its vid, title, type, vt and imgurl and
 * rebuilds a channel from just those. Fields not set by a constructor stay null or 0.
 */
package com.zalnera.android.data.model;

/** A channel (album) of videos: its id, title, type and pictures; travels in intents. */
public class ChannelInfo extends TemplateData {
    public String id;
    public String title;
    public String subtitle;
    public String type;
    public String vt;
    public String cataId;
    public String imgurl;
    public String sloturl;
    public String tips;
    public String vip;
    public String playCode;
    public String content;
    public String act;
    public String mark;
    /**
     * vid is the channel id that LocalHistoryStore uses to key, group and look up history. It is
     * the only field the second constructor sets.
     */
    public long vid;
    public long siteid;
    public long fid;
    public long metaId;
    public long pid;
    /**
     * mIsCloudPlay has no accessor here and is read or written directly.
     */
    public boolean mIsCloudPlay;

    public ChannelInfo() {
    }

    public ChannelInfo(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getSiteid() {
        return siteid;
    }

    public void setSiteid(long siteid) {
        this.siteid = siteid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCataId() {
        return cataId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSloturl() {
        return sloturl;
    }

    public String getTips() {
        return tips;
    }

    public String getVip() {
        return vip;
    }

    /**
     * content has a setter but no getter here.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getMark() {
        return mark;
    }

    /**
     * fid, metaId and pid have setters named after the field, without the set prefix.
     */
    public void fid(long fid) {
        this.fid = fid;
    }

    public void metaId(long metaId) {
        this.metaId = metaId;
    }

    public void pid(long pid) {
        this.pid = pid;
    }

    public String getPlayCode() {
        return playCode;
    }

    public void setSloturl(String sloturl) {
        this.sloturl = sloturl;
    }
}
