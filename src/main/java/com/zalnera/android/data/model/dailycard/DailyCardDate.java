/*
 * Builds the month key for sign-in record requests.
 */
package com.zalnera.android.data.model.dailycard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The month that the sign-in records are asked for. */
public class DailyCardDate {
    /** This month as "yyyy-MM". */
    public static String getCurrentMonth() {
        // Locale.US keeps the digits Western whatever the device's language; the device's clock
        // and time zone decide the month.
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }
}
