package com.zalnera.androidphone.update;

import static com.zalnera.androidphone.App18TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.App18TestSupport;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The user's update check finds a newer version on the update stand-in and downloads it; none found says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {

    private UpdateServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        App18TestSupport.forgetSingletons();
        server = new UpdateServer();
        App18TestSupport.host("update.example", server.base());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerVersionIsOfferedAndItsApkDownloaded() throws Exception {
        int code = AppHelper.getAppVersionCode(activity);
        byte[] apk = "PK-app18".getBytes("UTF-8");
        server.setRule(0, code, code + 1, "9.9.9", 2, apk);
        UpdateManager.checkUpdateManually(activity);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_msg, "9.9.9"),
                ((TextView) dialog.findViewById(R.id.update_info)).getText().toString());

        dialog.findViewById(R.id.update_btn).performClick();
        final ArrayList<DownloadInfo> done = new ArrayList<DownloadInfo>();
        await(() -> {
            done.clear();
            done.addAll(DownloadHelper.query(activity, "control=?", String.valueOf(DownloadInfo.CONTROL_DONE)));
            return done.size() == 1;
        });
        assertArrayEquals(apk, Files.readAllBytes(new File(done.get(0).mFileName).toPath()));
    }

    @Test
    public void noNewerVersionSaysTheAppIsTheLatest() throws Exception {
        int code = AppHelper.getAppVersionCode(activity);
        server.setRule(0, code, code, AppHelper.getAppVersionName(activity), 2, new byte[0]);
        UpdateManager.checkUpdateManually(activity);
        await(() -> server.checks() == 1 && activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity))
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
