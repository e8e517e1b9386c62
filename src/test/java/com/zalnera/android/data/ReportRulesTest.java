/*
 * Builds statistics reports by hand and checks the Bundle from toParams. Every report carries a
 * type naming its kind, the sender's DeviceProfile fields (uuid, username, usertype) and its own
 * values, all as strings. profile() gives each report the same known profile so those fields can
 * be asserted. The cases are an installed-apps report, a play-session report with a timeline of
 * stages, and two detail-page reports.
 */
package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalnera.android.data.dac.DacPlaybackInfo;
import com.zalnera.android.data.dac.PlaybackDetail;
import com.zalnera.android.data.report.DeviceProfile;
import com.zalnera.android.data.report.InstalledAppsReport;
import com.zalnera.android.data.report.ReportHelper;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.report.ChannelReport;
import com.zalnera.android.data.stage.StageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics reports carry their kind, the sender's profile and their own values. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

    /**
     * Platform 1, uuid "u-1", user "ann" and user type 1 are the values the assertions below
     * expect in each Bundle.
     */
    private static DeviceProfile profile() {
        DeviceProfile p = new DeviceProfile();
        p.setPlatform(1);
        p.setUuid("u-1");
        p.userName = "ann";
        p.userType = 1;
        return p;
    }

    @Test
    public void aReportHasItsKindProfileAndValues() {
        InstalledAppsReport rep = new InstalledAppsReport(profile());
        // The flags are set as ints and read back as the strings "1" and "0". The package list
        // passes through unchanged, including its "|" separator.
        rep.setYouku(1);
        rep.setTudou(0);
        rep.setUserPackages("a|b");
        Bundle params = rep.toParams();
        assertEquals("installed_apps", params.getString("type"));
        assertEquals("u-1", params.getString("uuid"));
        assertEquals("ann", params.getString("username"));
        assertEquals("1", params.getString("usertype"));
        assertEquals("1", params.getString("youku"));
        assertEquals("0", params.getString("tudou"));
        assertEquals("a|b", params.getString("packages"));
    }

    @Test
    public void aPlaySessionSendsItsFieldsAndStages() {
        DacPlaybackInfo dac = new DacPlaybackInfo(profile());
        dac.setVideoId("77");
        dac.setWatchTime(930);
        dac.exitCode = "0";
        // The detail is serialised as name:value pairs: "detail:120" first, then the ad_start
        // mark. Only that prefix is asserted, since the test does not fix the value written after
        // "ad_start:".
        PlaybackDetail detail = new PlaybackDetail();
        detail.detailCost = 120;
        detail.mark(StageEvent.AD_START);
        dac.playbackDetail = detail;
        Bundle params = dac.toParams();
        assertEquals("dac", params.getString("type"));
        assertEquals("77", params.getString("videoId"));
        assertEquals("930", params.getString("watchTime"));
        assertEquals("0", params.getString("exitCode"));
        assertTrue(params.getString("playbackDetail").startsWith("detail:120,ad_start:"));
        assertEquals("u-1", params.getString("uuid"));
    }

    @Test
    public void detailPageReportsNameTheProgrammeAndThePlayedRecommendation() {
        // ChannelReport reports the programme's vid 9 as "vid" and its title, with "like" as the
        // type.
        ChannelDetail show = new ChannelDetail(9);
        show.setTitle("Show");
        Bundle like = new ChannelReport(RuntimeEnvironment.getApplication(), "like", show, "like").toParams();
        assertEquals("like", like.getString("type"));
        assertEquals("9", like.getString("vid"));
        assertEquals("Show", like.getString("title"));

        // The channelid comes from the played related item, 40, not from the show's vid 9. The
        // items string and index 2 pass through as given.
        DetailDataResult result = new DetailDataResult();
        result.setCount(3);
        RelatedItem related = new RelatedItem();
        related.setChannelId(40);
        Bundle rec = new ReportHelper(RuntimeEnvironment.getApplication())
                .buildReport(show, result, related, "a,b,c", 2).toParams();
        assertEquals("recommend_play", rec.getString("type"));
        assertEquals("40", rec.getString("channelid"));
        assertEquals("a,b,c", rec.getString("items"));
        assertEquals("2", rec.getString("index"));
    }
}
