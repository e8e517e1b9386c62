/*
 * Receives the day a DateSelectDialog confirms, at local midnight.
 */
package com.zalnera.androidphone.ui.usercenter;

import java.util.Date;

/** Told the day picked in a DateSelectDialog. */
public interface DateSelectListener {
    void onDateSelected(Date date);
}
