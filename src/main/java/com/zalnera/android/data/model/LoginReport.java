/*
 * Gathers the sign-in figures sent at exit: the account and app ids, expiry, login and online
 * time, bandwidth, play and upload counts, user name and version.
 */
package com.zalnera.android.data.model;

/** The sign-in statistics that are reported at exit. */
public class LoginReport {
    /**
     * Every field, counts and durations included, is a String, so callers format numbers before
     * they set them and parse them after they read them.
     */
    private String accountId;
    private String appId;
    private String expiredTime;
    private String loginDuration;
    private String onlineTime;
    private String orgBandwidth;
    private String playCount;
    private String uploadCount;
    private String userName;
    private String version;


    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getLoginDuration() {
        return loginDuration;
    }

    public void setLoginDuration(String loginDuration) {
        this.loginDuration = loginDuration;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getOrgBandwidth() {
        return orgBandwidth;
    }

    public void setOrgBandwidth(String orgBandwidth) {
        this.orgBandwidth = orgBandwidth;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(String uploadCount) {
        this.uploadCount = uploadCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
