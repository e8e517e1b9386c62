/*
 * Static helpers that build and filter live program lists. getLiveSchedule merges yesterday's
 * programs that cross into another day with today's list, then drops entries whose status marks
 * them ended or uncertain. filterPlayable and removeExpiredAndSort trim LiveItem lists by play
 * state or start time, and startAlarmPlayback opens the detail screen for a reserved program and
 * records the play. filterEndedPrograms, filterPlayable and removeExpiredAndSort change the list
 * they are given in place.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.model.TVProgramList;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.live.LiveChannelInfo;
import com.zalnera.android.data.model.live.LiveItem;
import com.zalnera.android.data.model.play.LivePlayStates;
import com.zalnera.android.network.DateUtils;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class LiveScheduleUtils {
    /**
     * Yesterday's cross-day programs come first, sorted, followed by today's programs in their
     * given order. Returns null when today's list is missing or nothing survives filtering, even
     * if yesterday had entries.
     */
    public static ArrayList<ProgramRecord> getLiveSchedule(Context context) {

        ArrayList<ProgramRecord> todayUnaired = null;
        // 日期格式为：yyyy-MM-dd
        String today = DateUtils.dateToString(new Date(), "yyyy-MM-dd");

        TVProgramList yesterdayList = DataService.get(context).getMtbuTVList(
                DateUtils.stringFrom(-1, "yyyy-MM-dd"),
                DataCommon.platform.toString());
        if (yesterdayList != null && yesterdayList.getPrograms() != null
                && !yesterdayList.getPrograms().isEmpty()) {
            todayUnaired = filterNotSameDay(yesterdayList.getPrograms());
        }

        TVProgramList todayList = DataService.get(context).getMtbuTVList(today,
                DataCommon.platform.toString());
        if (todayList != null) {
            if (todayUnaired != null) {
                if (todayList.getPrograms() != null) {
                    todayUnaired.addAll(todayList.getPrograms());
                }
            } else {
                todayUnaired = todayList.getPrograms();
            }

            ArrayList unairedList = filterEndedPrograms(context,
                    todayUnaired);

            if (unairedList != null && !unairedList.isEmpty()) {
                return unairedList;
            }
        }

        return null;
    }

    /**
     * Removes in place every ProgramRecord or LiveItem whose status is one of the two literals for
     * ended and uncertain; elements of other types keep the empty status and stay. remove(i--)
     * steps back so that the element shifted into the freed index is checked next; for example,
     * removing index 2 of five rechecks the new index 2.
     */
    public static ArrayList<? extends TemplateData> filterEndedPrograms(
            Context context, ArrayList<? extends TemplateData> programList) {
        if (programList != null && !programList.isEmpty()) {

            for (int i = 0; i < programList.size(); i++) {

                String status = "";

                Object o = programList.get(i);

                if (o instanceof ProgramRecord) {
                    status = ((ProgramRecord) o).getStatus();
                } else if (o instanceof LiveItem) {
                    status = ((LiveItem) o).getStatus();
                }

                if (status.equals("已结束") || status.equals("不确定")) {
                    programList.remove(i--);
                }
            }
        }
        return programList;
    }

    /**
     * Builds a new list of the programs whose start and end fall on different days, sorted by
     * ProgramRecord's natural order; the input is left unchanged and must not be null.
     */
    public static ArrayList<ProgramRecord> filterNotSameDay(
            ArrayList<ProgramRecord> list) {
        ArrayList<ProgramRecord> unairedList = new ArrayList<ProgramRecord>();

        for (ProgramRecord p : list) {
            Boolean sameDay = DateUtils.isInSameDay(p.getStartTime(), p.getEndTime());
            if (!sameDay) {
                unairedList.add(p);
            }
        }

        Collections.sort(unairedList);
        return unairedList;
    }

    /**
     * Nothing happens without channel info. A playFlag above zero marks the video as not live. The
     * activity is started first and the play is recorded afterwards, only when queryRecord returns
     * more than -1. Any exception is logged and swallowed, so a failure after startActivity leaves
     * the screen open without a record.
     */
    public static void startAlarmPlayback(Context context, LiveItem program,
            LiveReservationDatabase phDB, String cid2) {

        try {

            LiveProgram video = new LiveProgram();

            LiveChannelInfo extInfo = program.getChannelInfo();
            if (extInfo != null) {
                video.setId((long) ParseUtil.parseInt(extInfo.channelId));
                video.setProgramTitle(program.title);
                if (program.playFlag > 0) {
                    video.setLiveFlag(false);
                }

                Intent intent = new Intent(context, LiveDetailActivity.class);
                video.setPlayType(0);
                intent.putExtra("video", video);
                intent.putExtra("view_from", 2);
                intent.putExtra("cid", cid2);
                context.startActivity(intent);

                long count = phDB.queryRecord(extInfo.channelId, program.programId);
                if (count > -1) {
                    phDB.saveRecord(extInfo.channelId, program.programId, new Date().getTime(),
                            1);
                    Account.logEvent(context, "live_alarm_play");
                }
            }

        } catch (Exception e) {
            LogUtils.error("" + e);
        }
    }

    /**
     * Only items with a positive playFlag receive a play state, fetched for all of them in one
     * getPlayStates call. Any item whose current time is past its end time is removed from
     * adapterData itself, which is then returned. Other items stay without a state, and a null
     * input comes back as null.
     */
    public static ArrayList<LiveItem> filterPlayable(
            Context context, ArrayList<LiveItem> adapterData) {
        if (adapterData != null) {
            ArrayList<LiveItem> cidList = new ArrayList<LiveItem>();

            for (LiveItem item : adapterData) {
                if (item.playFlag > 0) {
                    cidList.add(item);
                }
            }

            if (cidList.size() > 0) {
                CommentInfoService service = new CommentInfoService();
                LivePlayStates tag = service.getPlayStates(context, cidList);

                for (LiveItem item : cidList) {
                    item.playState = tag.get(item.id);

                    if (item.playState != null
                            && item.playState.getCurrentTime() > item.playState.getEndTime()) {

                        adapterData.remove(item);
                    }
                }
            }
        }

        return adapterData;
    }

    /**
     * 移除开始时间已过的节目并排序
     */
    public static void removeExpiredAndSort(ArrayList<LiveItem> items) {
        // Keeps only items whose start date is strictly after the moment each is checked, sorts
        // them by natural order and rewrites the given list in place, so callers holding that list
        // see the result.
        if (items != null) {
            if (!items.isEmpty()) {
                ArrayList<LiveItem> added = new ArrayList<LiveItem>();

                for (LiveItem item : items) {
                    if (item.getStartDate().compareTo(new Date()) > 0) {
                        added.add(item);
                    }
                }

                Collections.sort(added);
                items.clear();
                items.addAll(added);
            }
        }
    }
}
