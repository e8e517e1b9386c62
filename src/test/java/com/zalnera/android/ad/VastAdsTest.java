/*
 * Exercises the VAST ad flow against a local AdServer that serves preroll.xml for the pre-roll
 * position. AdManager builds the request and parses the answer into VastAd slots,
 * AdMaterialChecker walks those slots, and VastTracker fires tracking and click calls whose
 * arrival is checked in the server's request log. Further tests cover an answer that declares an
 * external DTD, failed calls reported to /delivery/log/bip with an error code, and the fall back
 * from a failed ad to its backup. Each test starts the server on a free port, points the host at
 * it through AdsTesting.pointHost, and stops the server afterwards.
 */
package com.zalnera.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.android.ad.stub.AdServer;
import com.zalnera.android.ad.vast.AdMaterialChecker;
import com.zalnera.android.ad.vast.VastTracker;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.events.VastBipRequest;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VastAdsTest {
    private AdServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        try (InputStream in = getClass().getResourceAsStream("/ads/preroll.xml")) {
            server.setVast(AdConstants.PRE_ROLL, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.start();
        context = AdsTesting.pointHost("de.as.media.example", server.base());
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * True if any logged request path starts with prefix. Tracking runs on other threads, so
     * callers wrap this check in AdsTesting.waitFor.
     */
    private boolean requested(String prefix) {
        return server.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    @Test
    public void preRollIsFetchedParsedIntoSlotsAndTracked() throws Exception {
        AdContext adContext = new AdContext(AdConstants.PRE_ROLL, "s1", "v1", "c1", 600);
        AdManager manager = AdManager.getInstance(context, null);
        // The parameters built from the context are carried by the first request the server logs,
        // and the assertions below read them back.
        List<VastAd> slots = manager.getVastAds(adContext.getType(), adContext, manager.buildRequestParams(adContext));

        // The query of the first logged request carries vid from the "v1" given to AdContext, and
        // lastad as -1.
        Map<String, String> sent = AdServer.params(server.requests().get(0));
        assertEquals("300001", sent.get("pos"));
        assertEquals("v1", sent.get("vid"));
        assertEquals("-1", sent.get("lastad"));
        // The answer gives two slots. The first is video ad a1, with image ad b1 chained behind it
        // through getNextAd. The backup b1 has offlineIndex 0 and the second slot has 1.
        assertEquals(2, slots.size());
        VastAd tea = slots.get(0);
        assertEquals("a1", tea.adId);
        assertEquals(15, tea.duration);
        assertEquals(5, tea.skipOffset);
        assertEquals(VastAdType.VIDEO, tea.adType);
        assertEquals(server.base() + "/media/a1.mp4", tea.mediaFile.getUrl());
        assertEquals("b1", tea.getNextAd().adId);
        assertEquals(VastAdType.IMAGE, tea.getNextAd().adType);
        assertEquals(0, tea.getNextAd().offlineIndex);
        assertEquals(1, slots.get(1).offlineIndex);

        // The checker starts on the first slot: its countdown is a1's 15 s duration and its play
        // path is a1's media URL. The second slot counts as one empty slot.
        AdMaterialChecker checker = new AdMaterialChecker(slots, context);
        assertSame(tea, checker.getCurrentAd());
        assertEquals(1, checker.getEmptyCount());
        assertEquals(15, checker.getCountDownTime());
        assertEquals(tea.mediaFile.getUrl(), checker.getPlayPath());
        // The two start URLs are fired one by one. They must reach /imp/a1 with a cb query and
        // /track/start with m set to a URL that begins with http. The next check requires that no
        // logged request still holds a bracketed placeholder.
        List<String> start = checker.getTrackingUrls("start");
        assertEquals(2, start.size());
        for (String url : start) {
            VastTracker.trackWithMedia(context, null, url, tea.adId, false, tea.mediaFile.url);
        }
        AdsTesting.waitFor(() -> requested("/imp/a1?cb=") && requested("/track/start?m=http"));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("[")));
        VastTracker.track(context, null, checker.getTrackingUrls("click").get(0), tea.adId, true);
        AdsTesting.waitFor(() -> requested("/click/a1"));
        // the empty slot has nothing to play: the ads are over after the first
        assertNull(checker.moveToNext(false, null));
    }

    @Test
    public void anAnswerDeclaringADtdIsReadWithoutFetchingIt() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/ads/preroll.xml")) {
            // {HOST} is filled in with the server base like the rest of the answer, so the DTD
            // would come from this server, where failPath makes that path fail. The last assertion
            // shows that it was never requested, yet the answer still parses into both slots.
            server.setVast(AdConstants.PRE_ROLL, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!DOCTYPE VAST SYSTEM \"{HOST}/vast.dtd\">\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server.failPath("/vast.dtd");
        AdContext adContext = new AdContext(AdConstants.PRE_ROLL, "s1", "v1", "c1", 600);
        AdManager manager = AdManager.getInstance(context, null);
        List<VastAd> slots = manager.getVastAds(adContext.getType(), adContext, manager.buildRequestParams(adContext));
        assertEquals(2, slots.size());
        assertEquals("a1", slots.get(0).adId);
        assertTrue(server.requests().stream().noneMatch(r -> r.startsWith("/vast.dtd")));
    }

    @Test
    public void failedCallsAreReportedAsBipLogs() throws Exception {
        // With the tracking path failing, the tracker reports a bip log whose err is
        // REQ_THIRD_MONITOR_FAIL's code and whose adid is the ad id it was given.
        server.failPath("/track/firstQuartile");
        VastBipRequest bip = new VastBipRequest();
        VastTracker.track(context, bip, server.base() + "/track/firstQuartile", "a1", false);
        AdsTesting.waitFor(() -> requested("/delivery/log/bip"));
        Map<String, String> log = AdServer.params(server.requests().stream()
                .filter(r -> r.startsWith("/delivery/log/bip")).findFirst().get());
        assertEquals(String.valueOf(AdErrorCode.REQ_THIRD_MONITOR_FAIL.getCode()), log.get("err"));
        assertEquals("a1", log.get("adid"));

        // With the VAST path failing, getVastAds for the pause position returns null, and a bip
        // log carrying REQ_VAST_FAIL's code follows asynchronously.
        server.failPath("/delivery/vast/3.0draft/");
        AdContext adContext = new AdContext(AdConstants.PAUSE, "s1", "v1", "c1", 600);
        assertNull(AdManager.getInstance(context, new VastBipRequest())
                .getVastAds(adContext.getType(), adContext, null));
        AdsTesting.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/delivery/log/bip")
                && r.contains("err=" + AdErrorCode.REQ_VAST_FAIL.getCode())));
    }

    @Test
    public void aFailedAdGivesWayToItsBackupAndAdsOffAreNotAsked() {
        AdContext adContext = new AdContext(AdConstants.PRE_ROLL, "s1", "v1", "c1", 600);
        AdManager manager = AdManager.getInstance(context, null);
        // Null request parameters still return the pre-roll slots here.
        List<VastAd> slots = manager.getVastAds(adContext.getType(), adContext, null);
        AdMaterialChecker checker = new AdMaterialChecker(slots, context);
        // Moving on with true returns a1's backup b1 and makes b1's 5 s duration the countdown.
        // The first test instead passed false, which moved past a1 to the empty slot and returned
        // null.
        VastAd backup = checker.moveToNext(true, null);
        assertEquals("b1", backup.adId);
        assertEquals(5, checker.getCountDownTime());

        // With autoPlay off, no request parameters are built and getAds returns an empty list.
        adContext.autoPlay = false;
        assertNull(manager.buildRequestParams(adContext));
        assertTrue(manager.getAds(adContext).isEmpty());
    }
}
