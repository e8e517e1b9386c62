/*
 * Carries one month's sign-in flags as a string, one character per day, with a separate streak
 * count.
 */
package com.zalnera.android.data.model.growth;

/** The user's daily sign-ins: one character per day of the month, '1' for signed. */
public class DailyCardRecord {
    private String records;
    public int continueDays;


    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }
}
