/*
 * Handles clicks on the live detail's schedule rows. A programme whose start has passed plays the
 * fragment's video, and a later one toggles its reminder through LiveAlarmHelper with a toast and
 * a list refresh. The gallery opens a popup of its video titles, and a replay plays its program.
 */
package com.zalnera.androidphone.ui.live;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.live.item.AlarmItem;
import com.zalnera.androidphone.ui.live.item.GalleryItem;
import com.zalnera.androidphone.ui.live.item.ProgramItem;
import com.zalnera.androidphone.ui.live.item.ReplayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The live detail's answers to its rows: a programme on air plays, a later one books or cancels
 * its reminder; the gallery lists its videos in the popup; the replay plays back.
 */
class DetailStationListener implements StationItemListener {
    final LiveDetailFragment fragment;

    DetailStationListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSectionClick(ProgramItem item, ScheduleSection section) {
        // The start is the schedule's date plus the section's start time, read with
        // TVStationAdapter.PATTERN.
        String start = item.getSchedule().getDate() + " " + section.getStartTime();
        Date startDate = ParseUtil.parseDate(start, TVStationAdapter.PATTERN);
        // An unparsable start is treated as a future programme, so it toggles the reminder instead
        // of playing.
        if (startDate != null && !startDate.after(new Date())) {
            // Without the player fragment, a started programme does nothing, and no reminder is
            // set either.
            if (fragment.sportLiveFragment != null) {
                fragment.sportLiveFragment.onVideoSelected(fragment.video, false, null);
            }
            return;
        }
        toggleReminder(item, section);
    }

    @Override
    public void onAlarmClick(AlarmItem item, ProgramItem program, ScheduleSection section) {
        // An alarm row without a programme only shows the no-reminder toast.
        if (program == null || section == null) {
            Toast.makeText(fragment.getContextSafe(), R.string.live_alarm_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // State 1 marks a booked reminder, 0 a cancelled one.
        item.setState(toggleReminder(program, section) ? 1 : 0);
    }

    /** Books the programme's reminder, or cancels a booked one; true when it is now booked. */
    private boolean toggleReminder(ProgramItem item, ScheduleSection section) {
        // Start and end are built as "date time" strings, the form LiveAlarmHelper stores and
        // LiveAlarmReceiver parses.
        String day = item.getSchedule().getDate() + " ";
        boolean reserved = LiveAlarmHelper.toggleReminder(fragment.getContextSafe(), String.valueOf(item.getChannelId()),
                section.getTitle(), day + section.getStartTime(), day + section.getEndTime(), item.getViewFrom(),
                item.getImgUrl(), item.getCid());
        Toast.makeText(fragment.getContextSafe(), reserved ? R.string.live_reserve_done : R.string.live_reserve_cancelled,
                Toast.LENGTH_SHORT).show();
        // The list is refreshed after every toggle, booked or not.
        fragment.refreshAdapter();
        return reserved;
    }

    @Override
    public void onGalleryClick(GalleryItem item) {
        List<Video> videos = item.getVideos();
        // An empty gallery opens no popup.
        if (videos == null || videos.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<String>();
        for (Video video : videos) {
            titles.add(video.getTitle());
        }
        ListView list = new ListView(fragment.getContextSafe());
        list.setBackgroundResource(R.color.live_bg);
        list.setAdapter(new ArrayAdapter<String>(fragment.getContextSafe(), android.R.layout.simple_list_item_1, titles));
        // The listener gets the same videos list, so a row position indexes the video it titles.
        list.setOnItemClickListener(new GalleryVideoClickListener(fragment, videos));
        fragment.showPopup(list);
    }

    @Override
    public void onReplayClick(ReplayItem item) {
        if (item.getProgram() != null && fragment.sportLiveFragment != null) {
            fragment.sportLiveFragment.onVideoSelected(item.getProgram(), false, null);
        }
    }
}
