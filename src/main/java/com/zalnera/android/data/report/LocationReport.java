/*
 * Reports the position, its accuracy, the IMSI and the run time; each setter adds one key under
 * the "location" report type.
 */
package com.zalnera.android.data.report;

/** Where the user is and how long the app has run (seconds). */
public class LocationReport extends Report {

    public LocationReport(DeviceProfile profile) {
        super("location", profile);
    }

    public void setReportType(int type) {
        put("reporttype", type);
    }

    public void setDuration(long seconds) {
        put("duration", seconds);
    }

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }

    public void setAccuracy(double accuracy) {
        // Doubles are stored through String.valueOf, so 39.5 becomes "39.5".
        put("accuracy", accuracy);
    }

    public void setLongitude(double longitude) {
        put("longitude", longitude);
    }

    public void setLatitude(double latitude) {
        put("latitude", latitude);
    }
}
