/*
 * Groups pay lookups by id through DataService and builds live play states from item end times.
 * Every call blocks the calling thread, so callers must run it off the main thread.
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.live.LiveItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.play.LivePlayStates;
import com.zalnera.android.network.ParseUtil;

import java.util.Date;
import java.util.List;

/**
 * What the pay server says of a video or live program (its price and whether it is bought), and
 * where live programs stand against the server clock. Runs the requests on the caller's thread.
 */
public class CommentInfoService {

    /** The pay info of the video or channel id, or null when it can't be had. */
    public CommentInfo loadComment(Context context, String vid) {
        // Just delegates: the result, null included, is whatever getDipChannelDetail returns for
        // the id string.
        return DataService.get(context).getDipChannelDetail(vid);
    }

    /** The pay info of a live program, asked by its video id. */
    public CommentInfo loadLiveComment(Context context, LiveProgram program) {
        if (program == null) {
            return null;
        }
        // The live program's vid is turned into a string and looked up like any video.
        return loadComment(context, "" + program.getVid());
    }

    /** Each program's end (from its end time) against the server clock, by program id. */
    public LivePlayStates getPlayStates(Context context, List<LiveItem> items) {
        LivePlayStates states = new LivePlayStates();
        // Server time is read once, so every item is compared against the same instant.
        long now = ServerTime.getServerTime();
        if (items != null) {
            for (LiveItem item : items) {
                // The end time must match this pattern; any other text fails to parse.
                Date end = ParseUtil.parseDate(item.endTime, "yyyy-MM-dd HH:mm:ss");
                // An unparsable or missing end becomes Long.MAX_VALUE, so that program is treated
                // as never ending.
                states.put(item.id, new LivePlayStates.PlayState(now, end == null ? Long.MAX_VALUE : end.getTime()));
            }
        }
        return states;
    }
}
