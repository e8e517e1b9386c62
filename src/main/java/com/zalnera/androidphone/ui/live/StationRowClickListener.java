/*
 * Holds one slot item, plus the next programme and its day for the reminder row. On a tap it
 * chooses the StationItemListener method by the item's class.
 */
package com.zalnera.androidphone.ui.live;

import android.view.View;

import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.androidphone.ui.live.item.StationItem;

/** A tap on the reminder, gallery or replay row, passed to the page. */
class StationRowClickListener implements View.OnClickListener {
    final StationItemListener listener;
    final StationItem item;
    final ProgramItem program;
    final ScheduleSection section;

    /**
     * Used for the gallery and replay rows, which need no programme.
     */
    StationRowClickListener(StationItemListener listener, StationItem item) {
        this(listener, item, null, null);
    }

    StationRowClickListener(StationItemListener listener, StationItem item, ProgramItem program,
            ScheduleSection section) {
        this.listener = listener;
        this.item = item;
        this.program = program;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Any other StationItem class leaves the tap unhandled.
        if (item instanceof GalleryItem) {
            listener.onGalleryClick((GalleryItem) item);
        } else if (item instanceof ReplayItem) {
            listener.onReplayClick((ReplayItem) item);
        } else if (item instanceof AlarmItem) {
            // program and section are both null when bindAlarm found no upcoming programme.
            listener.onAlarmClick((AlarmItem) item, program, section);
        }
    }
}
