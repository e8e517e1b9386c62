/*
 * TVStationAdapter creates one for each programme row it binds. It keeps that row's programme and
 * section, so a tap reaches StationItemListener.onSectionClick with them.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;

import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.androidphone.ui.live.item.ProgramItem;

/** A tap on a programme of a day's schedule, passed to the page. */
class SectionClickListener implements View.OnClickListener {
    final StationItemListener listener;
    final ProgramItem item;
    final ScheduleSection section;

    SectionClickListener(StationItemListener listener, ProgramItem item, ScheduleSection section) {
        this.listener = listener;
        this.item = item;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored.
        if (listener != null) {
            listener.onSectionClick(item, section);
        }
    }
}
