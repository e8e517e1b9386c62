/*
 * Holds the sender identity that Report.toParams copies into every report that has a profile.
 * Values are set beforehand, through setters or public fields, and fill writes them all as strings
 * into the given bundle.
 */
package com.zalnera.android.data.report;

import android.os.Bundle;

/** Who sends a report: the app, the device and the user, as every statistics report carries them. */
public class DeviceProfile {
    private int platform;
    private int appType;
    private int terminalType;
    private String uuid;
    private String channel;
    private String version;
    private String deviceModel;
    private int sdkVersion;

    /**
     * Unlike the fields above, these are assigned directly instead of through setters.
     */
    public String deviceId;
    public String osVersion;
    public int userType;
    public String userName;
    public String wayUserLevel;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** Puts the profile's fields into the report's parameters. */
    public void fill(Bundle params) {
        // Every key is written on each call: unset ints go as "0" and unset strings as null
        // values. For example, a profile with only setPlatform(2) called still yields apptype "0"
        // and uuid null.
        params.putString("plt", String.valueOf(platform));
        params.putString("apptype", String.valueOf(appType));
        params.putString("terminaltype", String.valueOf(terminalType));
        params.putString("uuid", uuid);
        params.putString("deviceid", deviceId);
        params.putString("channel", channel);
        params.putString("version", version);
        params.putString("model", deviceModel);
        params.putString("sdk", String.valueOf(sdkVersion));
        params.putString("osv", osVersion);
        params.putString("usertype", String.valueOf(userType));
        // Report.toParams runs fill before the report's own values, so a report that also puts
        // "username" or "usertype" replaces these.
        params.putString("username", userName);
        params.putString("waylevel", wayUserLevel);
    }
}
