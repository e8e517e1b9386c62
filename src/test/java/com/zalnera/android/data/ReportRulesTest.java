package com.zalnera.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.zalnera.android.data.dac.DacPlaybackInfo;
import com.zalnera.android.data.dac.PlaybackDetail;
import com.zalnera.android.data.report.DeviceProfile;
import com.zalnera.android.data.report.InstalledAppsReport;
import com.zalnera.android.data.stage.StageEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Statistics reports carry their kind, the sender's profile and their own values. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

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
}
