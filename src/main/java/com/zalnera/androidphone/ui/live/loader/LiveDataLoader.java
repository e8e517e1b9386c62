/*
 * Does one background load per call. fetch gets the channel's programme guide, splits it by date
 * into day schedules, picks the latest programme already over as the replay and fetches the
 * gallery by video id. load posts the result through a main-looper handler, so the callback can
 * fire after the asking screen has gone.
 */
package com.zalnera.androidphone.ui.live.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DaySchedule;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.data.model.ScheduleSection;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads what the live detail shows below the player, on a worker thread: the channel's schedule
 * for the days from fromDay to toDay (0 today, 1 tomorrow) out of its programme guide, the
 * programme that ended last (to play back), and the recorded videos of the live programme (its
 * gallery). The callback gets them on the main thread.
 */
public class LiveDataLoader {

    /**
     * Nineteen characters long; timeOf uses this length to recognise a full date-time.
     */
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** How many entries of the programme guide are asked for. */
    static final int GUIDE_SIZE = 100;

    public interface Callback {
        void onLiveDataLoaded(LiveData data);
    }

    /** The loaded data; lists are empty, not null, when there is nothing. */
    public static class LiveData {
        public List<DaySchedule> days = new ArrayList<DaySchedule>();
        public List<Video> gallery = new ArrayList<Video>();
        /** The programme that ended last, or null. */
        public LiveProgram replay;
    }

    public void load(final Context context, final LiveProgram video, final int fromDay, final int toDay,
            final Callback callback) {
        // A null video ends the call without ever invoking the callback.
        if (video == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // now is taken once, so every day and the replay are judged against the same
                // moment.
                final LiveData data = fetch(app, video, fromDay, toDay, new Date());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLiveDataLoaded(data);
                    }
                });
            }
        });
    }

    static LiveData fetch(Context context, LiveProgram video, int fromDay, int toDay, Date now) {
        LiveData data = new LiveData();
        DataService service = DataService.get(context);
        // Only the first GUIDE_SIZE entries from position 0 are requested; later programmes never
        // reach the schedule.
        List<ParadeItem> guide = service.getLiveParade(String.valueOf(video.getId()), 0, GUIDE_SIZE);
        // With no guide, days stay empty and replay stays null, but the gallery is still fetched.
        if (guide != null) {
            for (int day = fromDay; day <= toDay; day++) {
                // The long multiplier widens day, so the offset is day × 86,400,000 ms: day 0
                // gives now's date, day 1 the date 24 hours later.
                String date = DateUtils.dateToString(new Date(now.getTime() + day * 86400000L), "yyyy-MM-dd");
                DaySchedule schedule = new DaySchedule();
                schedule.setDate(date);
                for (ParadeItem item : guide) {
                    // An entry belongs to a day when its start text begins with that day's date;
                    // entries with no start are skipped.
                    if (item.startTime != null && item.startTime.startsWith(date)) {
                        ScheduleSection section = new ScheduleSection();
                        section.setTitle(item.title);
                        section.setStartTime(timeOf(item.startTime));
                        section.setEndTime(timeOf(item.endTime));
                        schedule.getSections().add(section);
                    }
                }
                // A day with no programmes is left out, so days can hold fewer than toDay −
                // fromDay + 1 entries.
                if (!schedule.getSections().isEmpty()) {
                    data.days.add(schedule);
                }
            }
            data.replay = findReplay(video, guide, now);
        }
        // The gallery is fetched only for a positive video id; a failure is logged and leaves it
        // empty.
        if (video.videoId > 0) {
            try {
                ChannelDetail detail = service.getChannelDetailByVid(video.videoId);
                if (detail != null && detail.getVideoList() != null) {
                    data.gallery.addAll(detail.getVideoList());
                }
            } catch (Exception e) {
                LogUtils.error("live gallery " + video.videoId + ": " + e);
            }
        }
        return data;
    }

    /** The time of day of a "yyyy-MM-dd HH:mm:ss" time, or the text as it is. */
    static String timeOf(String dateTime) {
        // At 19 characters, substring(11) drops the date and the space and keeps the 8-character
        // "HH:mm:ss"; any other length, or null, is returned unchanged.
        if (dateTime != null && dateTime.length() == PATTERN.length()) {
            return dateTime.substring(11);
        }
        return dateTime;
    }

    /** The guide's programme with the latest end before now, as a program to play back. */
    static LiveProgram findReplay(LiveProgram video, List<ParadeItem> guide, Date now) {
        ParadeItem last = null;
        Date lastEnd = null;
        for (ParadeItem item : guide) {
            Date end = ParseUtil.parseDate(item.endTime, PATTERN);
            // Only ends strictly before now count, an equal later end does not replace the one
            // found first, and unparsable ends are skipped. Example: ends at 18:00 and 19:30 with
            // now at 20:00 give 19:30; a programme ending at 21:00 is not over yet.
            if (end != null && end.before(now) && (lastEnd == null || end.after(lastEnd))) {
                last = item;
                lastEnd = end;
            }
        }
        if (last == null) {
            return null;
        }
        // Copies the live programme's vid, id and channel name, and takes the title and times from
        // the guide entry.
        LiveProgram replay = new LiveProgram(video.getVid());
        replay.setId(video.getId());
        replay.setTitle(last.title);
        replay.setChannelName(video.channelName);
        replay.startTime = last.startTime;
        replay.endTime = last.endTime;
        replay.setPlayType(1);
        return replay;
    }
}
