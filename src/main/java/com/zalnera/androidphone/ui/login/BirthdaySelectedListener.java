/*
 * Writes a date picked in a date selector into the edit screen's birthday field as year-month-day
 * text.
 */
package com.zalnera.androidphone.ui.login;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zalnera.androidphone.ui.usercenter.DateSelectListener;

class BirthdaySelectedListener implements DateSelectListener {
    final RegisterInfoEditActivity activity;

    BirthdaySelectedListener(RegisterInfoEditActivity registerInfoEditActivity) {
        this.activity = registerInfoEditActivity;
    }

    @Override
    public void onDateSelected(Date time) {
        // Month and day are zero-padded, so the ninth of March 2001 becomes 2001-03-09.
        this.activity.birthdayText.setText(new SimpleDateFormat("yyyy-MM-dd").format(time));
    }
}
