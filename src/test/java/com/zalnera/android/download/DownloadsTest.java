/*
 * Robolectric tests that serve a 300 KiB seeded random clip from a local FileServer and drive
 * DownloadManager through adding, finishing, pausing, resuming, deleting and failing a task. A
 * test adds a task through the add helper and then polls the row stored by DownloadHelper until
 * its control state changes. It then checks the file on disk, the stored byte counts, the Range
 * headers the server saw, the posted notification and the events the listener records. setUp fills
 * the clip and starts the server before it sets ContextHolder's context and gets the manager.
 * tearDown stops downloads before it stops the server.
 */
package com.zalnera.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.zalnera.android.ad.stub.FileServer;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.ad.AdsTesting;
import com.zalnera.android.download.extend.BaseNotificationHandler;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private FileServer server;
    private Context context;
    private DownloadManager manager;
    /**
     * 300 × 1024 = 307200 bytes. It is filled in setUp, and whole-file comparisons against it
     * catch any gap or overlap at a resume.
     */
    private final byte[] clip = new byte[300 * 1024];
    /**
     * Listener callbacks are kept as strings such as "add 3", "done 3" or "fail 3 404", so tests
     * can wait for an exact event.
     */
    private final List<String> events = new ArrayList<String>();

    private final IDownloadListener listener = new IDownloadListener() {
        public void onTaskAdd(int id) {
            events.add("add " + id);
        }

        public void onSuccess(int id) {
            events.add("done " + id);
        }

        public void onFailure(int id, int status) {
            events.add("fail " + id + " " + status);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The fixed seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(clip);
        server = new FileServer(0);
        server.put("/clip.mp4", clip);
        server.start();
        context = RuntimeEnvironment.getApplication();
        // The static application context is set before the manager is obtained.
        ContextHolder.appContext = context;
        manager = DownloadManager.getInstance(context);
    }

    @After
    public void tearDown() {
        manager.stopDownload(context);
        server.stop();
    }


    /**
     * Builds a video task from a server path and returns the id the manager assigns. The hint
     * drops the leading slash, so "/clip.mp4" gives "clip-clip.mp4".
     */
    private int add(String path) {
        DownloadInfo info = new DownloadInfo();
        info.mUri = server.url(path);
        info.mHint = "clip-" + path.substring(1);
        info.mMimeType = "video/mp4";
        info.mTitle = "Clip";
        return manager.addTask(info, listener);
    }

    /**
     * Reads the control state from the stored row rather than the manager. It still works after
     * the manager drops a finished task, as the first test shows with getTask returning null.
     */
    private int control(int id) {
        return DownloadHelper.getTask(context, id).mControl;
    }

    @Test
    public void aDownloadGoesFromAddedToDone() throws Exception {
        server.setPace(15); // slow enough to be seen running
        int id = add("/clip.mp4");
        assertEquals(1, manager.getAllTasks("video").size());
        // The pace is dropped once the task is listed, so the rest runs at full speed.
        server.setPace(0);
        AdsTesting.waitFor(() -> control(id) == DownloadInfo.CONTROL_DONE);
        DownloadInfo done = DownloadHelper.getTask(context, id);
        assertArrayEquals(clip, Files.readAllBytes(new File(done.mFileName).toPath()));
        assertEquals(clip.length, done.mTotalBytes);
        assertEquals(clip.length, done.mCurrentBytes);
        // The finished task leaves the manager's lists, while its stored row keeps the file name
        // and byte counts.
        assertNull(manager.getTask(id));
        assertTrue(manager.getAllTasks(null).isEmpty());
        AdsTesting.waitFor(() -> events.contains("done " + id));
        assertEquals("add " + id, events.get(0));
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() throws Exception {
        server.setPace(15);
        int id = add("/clip.mp4");
        // Pausing only after some bytes are stored makes the pause land in the middle of the file.
        AdsTesting.waitFor(() -> DownloadHelper.getTask(context, id).mCurrentBytes > 0);
        manager.pauseAllTasks(false, null);
        File file = new File(DownloadHelper.getTask(context, id).mFileName);
        AdsTesting.waitFor(() -> control(id) == DownloadInfo.CONTROL_PAUSED);
        // 300 ms lets a write in flight settle, so the file length read next can be held equal to
        // the stored mCurrentBytes.
        Thread.sleep(300);
        long kept = file.length();
        assertEquals(kept, DownloadHelper.getTask(context, id).mCurrentBytes);
        assertTrue(kept > 0 && kept < clip.length);

        server.setPace(0);
        manager.resumeTask(id);
        AdsTesting.waitFor(() -> control(id) == DownloadInfo.CONTROL_DONE);
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        // The resume asks for the rest from the kept size, for example "bytes=4096-" after 4096
        // kept bytes. The whole file still matching the clip shows the two parts join exactly.
        assertTrue(server.ranges().contains("bytes=" + kept + "-"));

        // Deleting with true removes the stored row and the file.
        manager.deleteTask(id, true);
        assertNull(DownloadHelper.getTask(context, id));
        assertFalse(file.exists());
    }

    @Test
    public void deletingARunningDownloadTakesAwayItsNotification() throws Exception {
        server.setPace(15);
        int id = add("/clip.mp4");
        // The handler returns 7, the id the progress notification is posted under, so the
        // notification manager's shadow can look it up.
        manager.setNotificationHandler(id, new BaseNotificationHandler() {
            public int makeNotification() {
                return 7;
            }
        });
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AdsTesting.waitFor(() -> shadowOf(notifications).getNotification(7) != null);
        manager.deleteTask(id, true);
        // The wait gives the delete time to cancel notification 7.
        Thread.sleep(300);
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void aMissingFileFailsWithItsStatus() throws Exception {
        // The server has nothing at /gone.mp4. The task ends in the error state, and its fail
        // event carries status 404.
        int id = add("/gone.mp4");
        AdsTesting.waitFor(() -> control(id) == DownloadInfo.CONTROL_ERROR);
        AdsTesting.waitFor(() -> events.contains("fail " + id + " 404"));
        manager.resumeTask(id);
        // Resuming the failed task brings one more listener event, making three after the add and
        // the first fail.
        AdsTesting.waitFor(() -> events.size() == 3);
    }
}
