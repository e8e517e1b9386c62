/*
 * Covers ads kept for offline playback. A fetch for the offline platform stores the VAST answer,
 * ciphered, in OfflineAdStore's file for the downloaded file name. loadAds reads that file back
 * without expired ads and finds the material through a finished download row, and deleteXml
 * removes the file. The second test saves tracking events through OfflineAdLogManager, reads them
 * back and sends them later to the local AdServer. The server serves preroll.xml for AD_POSITION.
 */
package com.zalnera.android.ad.vast.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.stub.AdServer;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.ThreeDESUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineAdsTest {
    private AdServer server;
    private Context context;
    private String xml;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        try (InputStream in = getClass().getResourceAsStream("/ads/preroll.xml")) {
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        server.setVast(AdConstants.AD_POSITION, xml);
        server.start();
        context = AdsTesting.pointHost("de.as.media.example", server.base());
    }

    @After
    public void tearDown() {
        server.stop();
        // The offline log sits at a DirectoryManager path rather than in a per-test folder, so it
        // is deleted to keep one test's log from reaching another.
        new File(DirectoryManager.getOfflineAdLogPath()).delete();
    }


    @Test
    public void adsFetchedForADownloadAreStoredCipheredAndReplayedUntilTheyExpire() throws Exception {
        // The offline platform and fileName make the answer get stored under movie.mp4.
        AdContext download = new AdContext(AdConstants.AD_POSITION, "", "77", "", 1200);
        download.setPlatform(AdConstants.OFFLINE_PLATFORM);
        download.fileName = "movie.mp4";
        AdManager.getInstance(context, null).getVastAds(download.getType(), download, null);
        OfflineAdStore store = new OfflineAdStore();
        File stored = new File(store.getFilePath("movie.mp4"));
        // The file is written off the calling thread, hence the wait for content.
        AdsTesting.waitFor(() -> stored.length() > 0);
        String raw = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
        // The stored text does not show the XML in clear. It URL-decodes and then decodes with
        // ThreeDESUtil.Decode back to the served XML, with {HOST} replaced by the server base.
        assertFalse(raw.contains("VAST"));
        assertEquals(xml.replace("{HOST}", server.base()), ThreeDESUtil.Decode(URLDecoder.decode(raw, "utf-8"), 5));

        // the empty ad has expired; the other one's backup stays joined to it
        List<VastAd> ads = store.loadAds(context, "movie.mp4", false);
        assertEquals(1, ads.size());
        assertEquals("a1", ads.get(0).adId);
        assertEquals("b1", ads.get(0).getNextAd().adId);
        assertEquals(0, ads.get(0).getNextAd().offlineIndex);
        // to play offline, the material must be here
        assertFalse(store.hasAds(context, "movie.mp4", true));
        VastAd ad = ads.get(0);
        // A three-byte file is enough to count as present material. It is registered as a finished
        // ad download whose hint is the cache name AdUtils derives from the media URL and the
        // media id.
        File material = new File(context.getCacheDir(), "a1.mp4");
        try (FileOutputStream out = new FileOutputStream(material)) {
            out.write(new byte[] {1, 2, 3});
        }
        DownloadInfo info = new DownloadInfo();
        info.mHint = AdUtils.getMtrFileCacheNameForVastAd(ad.mediaFile.getUrl(), ad.mediaFile.getId());
        info.mMimeType = DownloadHelper.AD_MIME_TYPE;
        info.mFileName = material.getPath();
        info.mControl = DownloadInfo.CONTROL_DONE;
        DownloadHelper.insert(context, info);
        // With a matching finished download in place, loading with true sets the ad's localPath to
        // that file.
        ads = store.loadAds(context, "movie.mp4", true);
        assertEquals(material.getPath(), ads.get(0).localPath);

        store.deleteXml(context, "movie.mp4", true);
        // deleteXml removes the stored file asynchronously, hence the wait.
        AdsTesting.waitFor(() -> !stored.exists());
    }

    @Test
    public void offlineTrackingIsLoggedAndSentLater() throws Exception {
        OfflineAdLogManager manager = new OfflineAdLogManager();
        ArrayList<OfflineAdLog> logs = new ArrayList<OfflineAdLog>();
        logs.add(log("start", server.base() + "/track/start?m=[ASSETURI]", "http://cdn.example/a1.mp4"));
        logs.add(log("click", server.base() + "/click/a1", "http://cdn.example/a1.mp4"));
        logs.add(log("", server.base() + "/never", null));
        // Three logs are saved. The entry with an empty event and no media URL is gone when the
        // logs are read back, so two remain, in their order.
        manager.saveOfflineLogs(logs, true);
        File logFile = new File(DirectoryManager.getOfflineAdLogPath());
        AdsTesting.waitFor(() -> logFile.length() > 0);
        List<OfflineAdLog> read = manager.readOfflineAds();
        assertEquals(2, read.size());
        assertEquals("start", read.get(0).getEvent());
        assertEquals("a1", read.get(0).getSdkMonitor());
        assertEquals(server.base() + "/click/a1", read.get(1).getTrack());

        // Sending replays each track URL, with [ASSETURI] replaced by the URL-encoded media URL,
        // and the log file then disappears. Exactly two requests show that the dropped entry is
        // never sent.
        manager.sendOfflineLogs(context);
        AdsTesting.waitFor(() -> !logFile.exists() && server.requests().size() == 2);
        assertTrue(server.requests().contains("/track/start?m=http%3A%2F%2Fcdn.example%2Fa1.mp4"));
        assertTrue(server.requests().contains("/click/a1"));
    }

    /**
     * Every log carries sdkMonitor "a1", which reading back returns unchanged.
     */
    private static OfflineAdLog log(String event, String track, String mediaUrl) {
        OfflineAdLog log = new OfflineAdLog();
        log.setEvent(event);
        log.setTrack(track);
        log.setSdkMonitor("a1");
        log.setMediaUrl(mediaUrl);
        return log;
    }
}
