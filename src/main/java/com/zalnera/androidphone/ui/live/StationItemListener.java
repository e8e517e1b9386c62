/*
 * Implemented by the page and called by the adapter's row listeners: SectionClickListener for
 * programme rows, StationRowClickListener for the reminder, gallery and replay rows.
 */
package com.zalnera.androidphone.ui.live;

import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;

/** What the rows of the live detail's list ask of their page when tapped. */
interface StationItemListener {

    /** A programme of a day's schedule. */
    void onSectionClick(ProgramItem item, ScheduleSection section);

    /** The reminder row, for the next programme (in program's schedule); null when there is none. */
    void onAlarmClick(AlarmItem item, ProgramItem program, ScheduleSection section);

    /**
     * The gallery row, whose videos LiveDataLoadListener set from the loader's result.
     */
    void onGalleryClick(GalleryItem item);

    void onReplayClick(ReplayItem item);
}
