/*
 * Reports which of a fixed set of other video apps are present, each under its own key with the
 * value the caller passes, plus a free-form package string.
 */
package com.zalnera.android.data.report;

/** Which other video apps are installed (1/0 each), and the user's own packages. */
public class InstalledAppsReport extends Report {

    public InstalledAppsReport(DeviceProfile profile) {
        super("installed_apps", profile);
    }

    public void setYouku(int v) {
        // Each setter stores its int through put as a string, so 1 becomes "1". A setter that is
        // never called leaves its key out of the report.
        put("youku", v);
    }

    public void setIqiyi(int v) {
        put("iqiyi", v);
    }

    public void setQqlive(int v) {
        put("qqlive", v);
    }

    public void setHunantv(int v) {
        put("hunantv", v);
    }

    public void setLetv(int v) {
        put("letv", v);
    }

    public void setSohu(int v) {
        put("sohu", v);
    }

    public void setPps(int v) {
        put("pps", v);
    }

    public void setFunshion(int v) {
        put("funshion", v);
    }

    public void setStorm(int v) {
        put("storm", v);
    }

    public void setXunlei(int v) {
        put("xunlei", v);
    }

    public void setBaiduVideo(int v) {
        put("baiduvideo", v);
    }

    public void setTudou(int v) {
        put("tudou", v);
    }

    public void setUserPackages(String packages) {
        put("packages", packages);
    }
}
