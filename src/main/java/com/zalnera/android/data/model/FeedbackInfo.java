/*
 * Collects the fields of one problem report: its type and error code, a description, details of
 * what failed, and the app version, user name, VIP state and device uuid, all as strings. Nothing
 * here checks the values; the sender sets them one by one.
 */
package com.zalnera.android.data.model;

/** A problem report that the feedback page sends. */
public class FeedbackInfo extends BaseModel {
    public String type;
    public String errorCode;
    private String description;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** What the report is about (for a player error: the title or channel, and the vid or program). */
    private String detail;
    /**
     * version, username, vip and uuid are all kept as strings, vip included, so the caller does
     * any formatting.
     */
    private String version;
    private String username;
    private String vip;
    private String uuid;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
