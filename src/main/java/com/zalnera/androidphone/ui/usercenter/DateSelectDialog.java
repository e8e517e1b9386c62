/*
 * Shows a date picker capped at the current moment. When the confirm button is pressed, it reports
 * the picked day as a Date to the listener set beforehand and then dismisses.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Calendar;

/**
 * Picks a day (a birthday): no later than today; confirming tells the listener and closes.
 */
public class DateSelectDialog extends Dialog implements View.OnClickListener {
    private DateSelectListener listener;
    DatePicker datePicker;

    public DateSelectDialog(Context context) {
        super(context, R.style.Theme_NoTitleBarDialog);
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_select_dialog);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        // Days after today cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        findViewById(R.id.date_select_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Calendar day = Calendar.getInstance();
            // Clearing first zeroes the time fields, so the Date is local midnight of the picked
            // day. The picker's month is zero-based like Calendar's, so it passes straight
            // through.
            day.clear();
            day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onDateSelected(day.getTime());
        }
        dismiss();
    }
}
