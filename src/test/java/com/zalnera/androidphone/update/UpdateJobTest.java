/*
 * Drives the app's update check end to end against a local UpdateServer. Opening the About screen
 * marks its first row as new, tapping that row opens the update dialog, and the dialog's button
 * downloads the served bytes and starts an install intent. The server's rule decides which case is
 * hit. The download table, read through DownloadHelper, shows what was kept, and awaitInstall
 * takes the started intent. A second test asks for a check by hand when nothing newer exists and
 * waits for the toast.
 */
package com.zalnera.androidphone.update;

import static com.zalnera.androidphone.App18TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.ui.AboutUsActivity;
import com.zalnera.androidphone.update.stub.UpdateServer;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The user's update check finds a newer version on the update stand-in, downloads and installs it; none found says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private UpdateServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Reset first, before the server is mapped and any screen is built, so everything made
        // below starts from the reset state.
        App18TestSupport.forgetSingletons();
        server = new UpdateServer();
        // Routes the update.example host to the local server's base address.
        App18TestSupport.host("update.example", server.base());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the server never outlives its test.
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalledFromTheAboutScreen() throws Exception {
        int code = AppHelper.getAppVersionCode(activity);
        byte[] apk = "PK-app18".getBytes("UTF-8");
        // The third argument is one above the installed code, so the server has something newer to
        // offer. The second test passes the installed code there and gets the latest toast. The
        // name 9.9.9 and the apk bytes come back in the dialog and in the downloaded file.
        server.setRule(0, code, code + 1, "9.9.9", 2, apk);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ListView rows = (ListView) about.findViewById(R.id.about_list);
        // The check runs on its own when the About screen opens; the first row's new mark becoming
        // visible shows it found 9.9.9.
        await(() -> rows.getChildAt(0).findViewById(R.id.about_item_new).getVisibility() == View.VISIBLE);
        rows.performItemClick(null, 0, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.update_msg, "9.9.9"),
                ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());

        dialog.findViewById(R.id.update_btn).performClick();
        Intent install = awaitInstall(about);
        // Only finished downloads are queried. Exactly one must exist, and its file must be both
        // the install intent's data and a byte-for-byte copy of apk.
        ArrayList<DownloadInfo> done = DownloadHelper.query(about, "control=?", String.valueOf(DownloadInfo.CONTROL_DONE));
        assertEquals(1, done.size());
        assertEquals(Uri.fromFile(new File(done.get(0).mFileName)), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(new File(done.get(0).mFileName).toPath()));

        // A second tap finds the downloaded file and installs it, without downloading it again.
        rows.performItemClick(null, 0, 0);
        // Waits for a dialog other than the first one, so the old, dismissed dialog is never the
        // one clicked.
        await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_btn).performClick();
        assertEquals(install.getData(), awaitInstall(about).getData());
        // The filter 1=1 selects every row, finished or not, so a second download would show up as
        // 2.
        assertEquals(1, DownloadHelper.query(about, "1=1").size());
    }

    private static Intent awaitInstall(Activity activity) throws InterruptedException {
        // peek waits without taking the intent; getNextStartedActivity then takes it, so a later
        // call only sees intents started after this one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ApkInstaller.APK_MIME_TYPE, install.getType());
        return install;
    }

    @Test
    public void noNewerVersionSaysTheAppIsTheLatest() throws Exception {
        int code = AppHelper.getAppVersionCode(activity);
        server.setRule(0, code, code, AppHelper.getAppVersionName(activity), 2, new byte[0]);
        UpdateManager.checkUpdateManually(activity);
        // await polls until the server has seen exactly one check and the latest toast names the
        // installed version.
        await(() -> server.checks() == 1 && activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity))
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
