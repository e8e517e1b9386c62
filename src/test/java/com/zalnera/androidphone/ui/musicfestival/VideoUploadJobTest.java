package com.zalnera.androidphone.ui.musicfestival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.ad.stub.UploadReceiver;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.ugc.UgcUploadService;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/** Upload: a picked video goes up with its progress shown; a failed upload is offered again on leaving, and retrying sends it. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadJobTest {

    private UploadReceiver server;
    private File video;

    @Before
    public void setUp() throws Exception {
        // Built with port 0; its base address becomes ANY_HOST for the app.
        server = new UploadReceiver(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, server.base()).commit();
        // A logged-in account with user fan and its token, written straight to the account
        // preferences.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putBoolean("login", true)
                .putString("username", "fan").putString("token", "tok-fan").commit();
        // 30000 zero bytes; the first test checks that exactly this many arrive.
        video = new File(app.getCacheDir(), "band_live.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[30000]);
        }
        // Registers a 180000 ms duration for the file's path, so reading the video's length finds
        // a value.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The intent the app started the upload service with. */
    private static Intent startedService() {
        // The start is posted to the main looper, so the looper is idled first; the next started
        // service must be UgcUploadService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UgcUploadService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Handles the intent as IntentService's worker does, on the calling thread. */
    private static void handle(UgcUploadService service, Intent started) throws Exception {
        // onHandleIntent is reached by reflection on AbstractUploadService, where it is declared,
        // and made accessible before it is called.
        java.lang.reflect.Method handle = AbstractUploadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, started);
    }

    /** Runs the upload service with the intent the app started it with (here on this thread). */
    private static void runService() throws Exception {
        handle(Robolectric.setupService(UgcUploadService.class), startedService());
        // Idles the main looper so the service's results reach the dialog and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVideoUploadsWithProgressAndAFailedOneIsRetried() throws Exception {
        VideoUploadActivity activity = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        // The screen starts a picker when it is created; the test answers it with OK and the video
        // file's URI, which fills the name field.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        assertEquals("band_live.mp4", ((EditText) activity.findViewById(R.id.ugc_video_name_et)).getText().toString());

        // Arms the receiver so that the first upload fails and the retry path can be checked.
        server.failNext("/upload", 1);
        activity.findViewById(R.id.ugc_upload).performClick();
        UploadingDialog dialog = (UploadingDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        runService();
        assertFalse(dialog.isShowing());
        assertEquals("视频上传失败，请重试", ShadowToast.getTextOfLatestToast());
        // The percent shown stays at 99% after the failure.
        assertEquals("99%", ((TextView) dialog.findViewById(R.id.ugc_uploading_percent)).getText().toString());

        // Leaving with a failed upload asks to retry, naming the file.
        activity.onBackPressed();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(retry).getMessage().toString().contains("band_live.mp4"));
        // Retrying restarts the service; the receiver then keeps the whole file as up1, and the
        // screen stays open.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runService();
        assertTrue(server.isSaved("up1"));
        assertEquals(30000, server.file("up1").length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingARunningUploadStopsIt() throws Exception {
        // 4 MiB makes the upload long enough to cancel while it runs.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4 * 1024 * 1024]);
        }
        VideoUploadActivity activity = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        activity.findViewById(R.id.ugc_upload).performClick();
        UploadingDialog dialog = (UploadingDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Intent started = startedService();
        UgcUploadService service = Robolectric.setupService(UgcUploadService.class);
        // Errors in the worker are rethrown as AssertionError inside that thread.
        Thread worker = new Thread(() -> {
            try {
                handle(service, started);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        worker.start(); // the service's own worker thread, so the user can tap while it uploads
        TextView percent = (TextView) dialog.findViewById(R.id.ugc_uploading_percent);
        // Polls up to 500 times, 10 ms apart, idling the main looper, until progress leaves 0%, so
        // that the cancel lands mid-upload.
        for (int i = 0; i < 500 && "0%".equals(percent.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Cancelling, then waiting up to 60 s for the worker, must close the dialog with nothing
        // saved.
        dialog.findViewById(R.id.ugc_uploading_cancel).performClick();
        worker.join(60000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(server.isSaved("up1"));
    }
}
