/*
 * Reuses the parent's counting and changes only the text: whole days are split off before the
 * parent formats the rest. Example: 90061 seconds gives 1 day and 3661 seconds, shown as "1天
 * 01:01:01".
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.util.AttributeSet;

/** The cover layer's countdown: more than a day away it also shows the days ("2天 03:04:05"). */
public class CountdownTimerViewNew extends CountdownTimerView {

    public CountdownTimerViewNew(Context context) {
        this(context, null);
    }

    public CountdownTimerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String format(long secondsLeft) {
        long days = secondsLeft / 86400;
        String time = super.format(secondsLeft % 86400);
        return days > 0 ? days + "天 " + time : time;
    }
}
