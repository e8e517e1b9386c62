/*
 * Runs the UGC upload service end to end against a local UploadReceiver. Each test queues an
 * UploadRequest for a video file in the cache directory through
 * AbstractUploadService.addUploadRequest. It then runs UgcUploadService.onHandleIntent on the test
 * thread and checks two things: what the receiver got under each upload id, and what
 * UploadDatabase stored for the file's path. setUp must start the receiver and point every host at
 * it before anything is queued, and tearDown stops it after each test.
 */
package com.zalnera.android.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.ad.stub.UploadReceiver;
import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.android.upload.ugc.UgcUploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UploadsTest {
    private UploadReceiver server;
    private Context context;
    private File video;
    /**
     * These 20000 bytes are written as the video file and later compared byte for byte with what
     * the receiver stored.
     */
    private final byte[] content = new byte[20000];

    @Before
    public void setUp() throws Exception {
        server = new UploadReceiver(0);
        server.start();
        // pointHost maps ServerHosts.ANY_HOST to the receiver's base, and the returned Context is
        // the one every later queue and database call uses.
        context = AdsTesting.pointHost(ServerHosts.ANY_HOST, server.base());
        // A fixed seed of 3 yields the same bytes every run, so a failed comparison repeats
        // exactly.
        new Random(3).nextBytes(content);
        video = new File(context.getCacheDir(), "festival.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(content);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runService() {
        UgcUploadService service = Robolectric.setupService(UgcUploadService.class);
        // onHandleIntent is called directly on the test thread, and the checks after runService
        // rely on the upload having run by the time it returns.
        service.onHandleIntent(new Intent(AbstractUploadService.ACTION_UGC_UPLOAD));
    }

    private UploadRequest stored() {
        // Looks the record up by the video's path; every test passes null as the second argument.
        return UploadDatabase.getInstance(context).findRequest(video.getPath(), null);
    }

    @Test
    public void aQueuedVideoIsUploadedAndSaved() throws Exception {
        AbstractUploadService.addUploadRequest(context, new UploadRequest(video.getPath(), "My song"), UgcUploadService.class);
        // Right after queueing, the status is 0 and isUploading is already true, before the
        // service has run at all.
        assertEquals(0, stored().getUploadStatus());
        assertTrue(AbstractUploadService.isUploading());
        runService();

        // The receiver's title is the file name, not the "My song" given to the request, and the
        // save step must also have happened for up1.
        assertArrayEquals(content, server.file("up1"));
        assertEquals("festival.mp4", server.title("up1"));
        assertTrue(server.isSaved("up1"));
        UploadRequest done = stored();
        assertEquals(UploadStatus.COMPLETED.getValue(), done.getUploadStatus());
        assertEquals(100, done.getUploadProgress());
        assertEquals(content.length, done.getUploadedSize());
        assertFalse(AbstractUploadService.isUploading());
        try {
            // Adding the completed record again, with the extra false flag, must throw
            // UploadException rather than queue it.
            AbstractUploadService.addUploadRequest(context, done, UgcUploadService.class, false);
            fail("a finished upload is not added again");
        } catch (UploadException expected) {
        }
    }

    @Test
    public void aFailedStepIsTriedAgainThenTheUploadIsCancelledAndCanBeRetried() throws Exception {
        // Two failures of /video_update are absorbed by retrying, so the first upload still ends
        // saved as up1.
        server.failNext("/video_update", 2);
        AbstractUploadService.addUploadRequest(context, new UploadRequest(video.getPath(), "My song"), UgcUploadService.class);
        runService();
        assertTrue(server.isSaved("up1"));

        // Three failures use up the retries: the request is cancelled, its upload id is cleared to
        // an empty string, getNextRequest finds nothing and the video stays on disk.
        server.failNext("/video_update", 3);
        AbstractUploadService.addUploadRequest(context, new UploadRequest(video.getPath(), "My song"), UgcUploadService.class);
        runService();
        UploadRequest cancelled = stored();
        // The status is tested with a mask because CANCEL is checked as a bit, not as the whole
        // value.
        assertTrue((cancelled.getUploadStatus() & UploadStatus.CANCEL.getValue()) != 0);
        assertEquals("", cancelled.getUploadId());
        assertNull(UploadDatabase.getInstance(context).getNextRequest(null, null));
        assertTrue(video.exists());

        // The same path can be queued again after the cancel; this third upload of the test is
        // saved as up3.
        AbstractUploadService.addUploadRequest(context, new UploadRequest(video.getPath(), "My song"), UgcUploadService.class);
        runService();
        assertTrue(server.isSaved("up3"));
        assertEquals(UploadStatus.COMPLETED.getValue(), stored().getUploadStatus());
    }

    @Test
    public void aPathWithAnUnderscoreMatchesOnlyItsOwnRecord() throws Exception {
        File gone = new File(context.getCacheDir(), "song_1.mp4");
        File kept = new File(context.getCacheDir(), "songA1.mp4");
        for (File f : new File[] {gone, kept}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(content);
            }
            AbstractUploadService.addUploadRequest(context, new UploadRequest(f.getPath(), f.getName()), UgcUploadService.class);
        }
        // Deleting the file after queueing leaves its record pointing at a missing file.
        assertTrue(gone.delete());
        // as the main screen does on its start: the record of the missing file goes, the other is offered again
        UploadRequest offered = AbstractUploadService.hasNotUploadRequested(context);
        UploadDatabase.getInstance(context).deleteRequest(kept.getPath());
        assertEquals(kept.getPath(), offered == null ? null : offered.getFilePath());
    }
}
