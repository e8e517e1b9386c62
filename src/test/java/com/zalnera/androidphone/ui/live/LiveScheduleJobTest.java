/*
 * Loads five channel-7 programmes, from yesterday and today, into the content server. It then
 * checks that LiveScheduleUtils.getLiveSchedule returns only the two the rule keeps, in order.
 */
package com.zalnera.androidphone.ui.live;

import static org.junit.Assert.assertEquals;

import com.zalnera.android.data.model.ProgramRecord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Today's live list: yesterday's programmes that run past midnight first, then today's, without those over. */
@RunWith(RobolectricTestRunner.class)
public class LiveScheduleJobTest {
    private LiveTestSupport servers;

    @Before
    public void setUp() throws Exception {
        servers = new LiveTestSupport();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /**
     * Every programme is on channel "7"; status is written as given.
     */
    private static JSONObject program(String day, String title, String start, String end, String status) throws Exception {
        return new JSONObject().put("day", day).put("channelId", "7").put("title", title)
                .put("startTime", start).put("endTime", end).put("status", status);
    }

    @Test
    public void listsTheOvernightProgrammeThenTodaysNotOver() throws Exception {
        String yesterday = com.zalnera.android.network.DateUtils.stringFrom(-1, "yyyy-MM-dd");
        // Of the five entries only two are kept. "Night Film" started yesterday and ends today at
        // 01:00, and "Noon" is today. "Evening", "Dawn" and "Maybe" are dropped, each carrying its
        // own status string.
        servers.content.load(new JSONObject().put("programs", new JSONArray()
                .put(program(yesterday, "Evening", yesterday + " 18:00:00", yesterday + " 19:00:00", "已结束"))
                .put(program(yesterday, "Night Film", yesterday + " 23:00:00", servers.today + " 01:00:00", "直播中"))
                .put(program(servers.today, "Dawn", servers.today + " 05:00:00", servers.today + " 06:00:00", "已结束"))
                .put(program(servers.today, "Noon", servers.today + " 12:00:00", servers.today + " 13:00:00", "未开始"))
                .put(program(servers.today, "Maybe", servers.today + " 20:00:00", servers.today + " 21:00:00", "不确定"))).toString());
        // Returns the list directly, so the request to the configured host runs on the test
        // thread.
        ArrayList<ProgramRecord> list = LiveScheduleUtils.getLiveSchedule(RuntimeEnvironment.getApplication());
        assertEquals(2, list.size());
        assertEquals("Night Film", list.get(0).getTitle());
        assertEquals("Noon", list.get(1).getTitle());
    }
}
