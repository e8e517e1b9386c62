/*
 * Builds the settings activity and the screens it starts, clicks their rows, and checks both the
 * toggle shown and the value read back through SettingsPreferences or ConfigUtil. The click helper
 * idles the main looper after each click so posted work has run before any assertion. Screens
 * reached by a click are built from the intent the settings activity actually started, so they
 * receive the same extras. Slow work, such as measuring and clearing the cache, is awaited by
 * short sleep-and-idle polls. The last test drives the security check through an in-process binder
 * that implements the optimizer interface.
 */
package com.zalnera.androidphone.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;
import com.zalnera.android.data.prefs.SettingsPreferences;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's rows and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written in one test do not
     * carry into the next. Files on disk are not reset this way.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built with setup(), so the activity is resumed and visible and its rows show stored values
     * before a test reads them.
     */
    private SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Idles the main looper after the click so that handlers and dialogs the click posted are in
     * place before the caller asserts.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Expects the view with this id to be a ToggleButton; any other view type fails the cast.
     */
    private static boolean checked(android.app.Activity activity, int id) {
        return ((ToggleButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void optionRowsFlipTheirToggleAndStoreIt() {
        SettingsActivity activity = settings();
        // Rotation starts checked and turns unchecked on click, while isRotateLocked then reads
        // true: the toggle shows the opposite of the stored lock.
        assertTrue(checked(activity, R.id.rotate_checkbox));
        click(activity, R.id.settings_rotate_option);
        assertFalse(checked(activity, R.id.rotate_checkbox));
        assertTrue(SettingsPreferences.isRotateLocked(app));

        // Skip and wifi autoplay are read before the click and compared negated afterwards, so
        // these checks hold whatever their defaults are.
        boolean skip = checked(activity, R.id.skip_checkbox);
        click(activity, R.id.settings_skip_option);
        assertEquals(!skip, SettingsPreferences.isSkipEnabled(app));

        assertTrue(checked(activity, R.id.settings_3g_no_image_checkbox));
        click(activity, R.id.settings_3g_no_image);
        assertTrue(ConfigUtil.is3GNoImage(app));

        boolean wifi = ConfigUtil.isWifiAutoplayEnabled(app);
        click(activity, R.id.settings_wifi_auto_play);
        assertEquals(!wifi, ConfigUtil.isWifiAutoplayEnabled(app));
        assertEquals(!wifi, checked(activity, R.id.settings_wifi_auto_play_checkbox));
        // The VR rows are for the "vr" release only.
        assertEquals(View.GONE, activity.findViewById(R.id.settings_vr_pptv_play).getVisibility());
    }

    @Test
    public void mobileDataRowsAskBeforeTurningOnButNotBeforeTurningOff() {
        SettingsActivity activity = settings();
        // The first tap on mobile autoplay only opens a dialog, and the value stays off until
        // confirm. Cancel leaves it off, and a tap while it is on turns it off with no dialog.
        click(activity, R.id.settings_mobile_auto_play);
        assertFalse(ConfigUtil.isMobileAutoplayEnabled(app));
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_cancel).performClick();
        assertFalse(ConfigUtil.isMobileAutoplayEnabled(app));
        click(activity, R.id.settings_mobile_auto_play);
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_confirm).performClick();
        assertTrue(ConfigUtil.isMobileAutoplayEnabled(app));
        assertTrue(checked(activity, R.id.settings_mobile_auto_play_checkbox));
        click(activity, R.id.settings_mobile_auto_play);
        assertFalse(ConfigUtil.isMobileAutoplayEnabled(app));

        // Mobile download follows the same ask-first path, so confirm in the latest dialog turns
        // it on and checks its toggle.
        click(activity, R.id.mobile_download_settings);
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_confirm).performClick();
        assertTrue(ConfigUtil.isMobileDownloadEnabled(app));
        assertTrue(checked(activity, R.id.mobile_download_settings_checkbox));
    }

    @Test
    public void qualityRowsShowTheStoredQualityAndThePickerStoresTheChoice() {
        // Stored play quality 2 is labelled ld and download quality 4 is labelled bd, as the two
        // value rows must show.
        SettingsPreferences.setPlayQuality(app, 2);
        SettingsPreferences.setDownloadQuality(app, 4);
        SettingsActivity activity = settings();
        assertEquals(app.getString(R.string.settings_video_ld),
                ((TextView) activity.findViewById(R.id.settings_play_quality_value)).getText().toString());
        assertEquals(app.getString(R.string.settings_video_bd),
                ((TextView) activity.findViewById(R.id.setting_download_quality_value)).getText().toString());

        // The download row starts the picker for a result with download set to true. In that mode
        // the picker reads and writes the download quality, as the checks below show: bd is
        // checked for the stored 4, and only the download value changes.
        click(activity, R.id.settings_download_quality);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SettingsVideoQualityActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("download", false));

        SettingsVideoQualityActivity quality = Robolectric.buildActivity(SettingsVideoQualityActivity.class, picker).setup().get();
        assertTrue(checked(quality, R.id.check_bd));
        // Picking the sd row stores 3 as the download quality and finishes the picker, while the
        // play quality keeps its 2.
        click(quality, R.id.check_sd_layout);
        assertTrue(quality.isFinishing());
        assertEquals(3, SettingsPreferences.getDownloadQuality(app));
        assertEquals(2, SettingsPreferences.getPlayQuality(app));

        // Blu-ray is for VIP accounts only: the picker stays open and nothing is stored.
        SettingsVideoQualityActivity play = Robolectric.buildActivity(SettingsVideoQualityActivity.class).setup().get();
        click(play, R.id.check_bd_layout);
        assertFalse(play.isFinishing());
        assertEquals(app.getString(R.string.settings_quality_vip_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(2, SettingsPreferences.getPlayQuality(app));
    }

    @Test
    public void codecAndNotificationScreensStoreTheirChoices() {
        SettingsActivity activity = settings();
        // The codec screen starts with the default choice checked. Choosing hardware stores mode 2
        // and leaves exactly one of the three toggles checked.
        click(activity, R.id.settings_codec);
        Intent codecIntent = shadowOf(activity).getNextStartedActivity();
        SettingsCodecActivity codec = Robolectric.buildActivity(SettingsCodecActivity.class, codecIntent).setup().get();
        assertTrue(checked(codec, R.id.setting_play_def_tb));
        click(codec, R.id.setting_play_hard_layout);
        assertEquals(2, SettingsPreferences.getCodecMode(app));
        assertTrue(checked(codec, R.id.setting_play_hard_tb));
        assertFalse(checked(codec, R.id.setting_play_def_tb));
        assertFalse(checked(codec, R.id.setting_play_soft_tb));

        // Each notification row flips its own preference. The values are read first, so the checks
        // pass with either default.
        click(activity, R.id.settings_receive_push);
        Intent noticeIntent = shadowOf(activity).getNextStartedActivity();
        SettingsNotificationActivity notices = Robolectric.buildActivity(SettingsNotificationActivity.class, noticeIntent).setup().get();
        boolean msg = SettingsPreferences.isMessageNotifyEnabled(app);
        click(notices, R.id.setting_msg_layout);
        assertEquals(!msg, SettingsPreferences.isMessageNotifyEnabled(app));
        boolean downloaded = SettingsPreferences.isDownloadedNotifyEnabled(app);
        click(notices, R.id.setting_downloaded_layout);
        assertEquals(!downloaded, SettingsPreferences.isDownloadedNotifyEnabled(app));
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheFoldersAndShowsTheSize() throws Exception {
        for (String dir : new String[] {DirectoryManager.AD_DIR, DirectoryManager.VAST_AD_DIR, DirectoryManager.IMAGE_DIR, DirectoryManager.OLD_VAST_AD_DIR}) {
            FileUtil.deleteAllFiles(new File(dir)); // what earlier tests of this run left in the cache
        }
        // 7 * 512 * 1024 is 3,670,016 bytes, or 3.5 times 1,048,576, which the size row must show
        // as 3.5MB.
        File image = new File(DirectoryManager.IMAGE_DIR, "cached.jpg");
        image.getParentFile().mkdirs();
        java.nio.file.Files.write(image.toPath(), new byte[7 * 512 * 1024]);
        SettingsActivity activity = settings();
        // The size is filled in asynchronously, so waitForUi polls until the row text contains MB
        // before the exact value is compared.
        waitForUi(activity, R.id.settings_clear_value, "MB");
        assertEquals("3.5MB", ((TextView) activity.findViewById(R.id.settings_clear_value)).getText().toString());

        // The clear row only asks at first: the file still exists until the dialog's confirm is
        // clicked.
        click(activity, R.id.settings_clear);
        assertTrue(image.exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_confirm).performClick();
        // Confirming shows the progress layout at once. The loop then sleeps and idles up to 50
        // times, about 2.5 seconds, until the clearing work hides it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_layout).getVisibility());
        for (int i = 0; i < 50 && activity.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
        assertFalse(image.exists());
        assertEquals(app.getString(R.string.clear_cache_done), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 50 times with 50 ms sleeps, idling the main looper each time so results posted
     * back from background work are applied. It then fails if the text still lacks part.
     */
    private static void waitForUi(android.app.Activity activity, int id, String part) throws InterruptedException {
        for (int i = 0; i < 50 && !((TextView) activity.findViewById(id)).getText().toString().contains(part); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) activity.findViewById(id)).getText().toString().contains(part));
    }

    @Test
    public void withOneStorageLocationNothingSwitchesAndItsSpaceShows() {
        SettingsActivity activity = settings();
        // With a single storage location, the storage row shows that location's label and has no
        // click listener.
        assertEquals("手机存储", ((TextView) activity.findViewById(R.id.settings_storage_value)).getText().toString());
        assertFalse(activity.findViewById(R.id.settings_storage).hasOnClickListeners());

        SettingsStorageActivity storage = Robolectric.buildActivity(SettingsStorageActivity.class).setup().get();
        // The storage screen hides the row for a second location and shows the remaining space of
        // the one it has.
        assertEquals(View.GONE, storage.findViewById(R.id.setting_storage_outter_layout).getVisibility());
        assertTrue(((TextView) storage.findViewById(R.id.setting_storage_inner_tips)).getText().toString().startsWith("手机存储: 剩余"));
        assertTrue(storage.innerToggle.isChecked());
        // The phone storage is chosen already: no warning, no change.
        click(storage, R.id.setting_storage_inner_layout);
        assertNull(ShadowDialog.getLatestDialog());
        storage.finish();
        // Finishing the storage screen sets RESULT_OK for the activity that started it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(storage).getResultCode());
    }

    /** The security service's optimizer as its stand-in binder serves it in this process. */
    static final class Optimizer extends Binder implements ISystemOptimize, IInterface {
        /**
         * running is what a task query reports back; killed collects every package name passed to
         * a kill request.
         */
        final ArrayList<DataEntity> running = new ArrayList<DataEntity>();
        final ArrayList<String> killed = new ArrayList<String>();

        /**
         * attachInterface registers this object under DESCRIPTOR, so a local interface lookup with
         * that descriptor returns this same object. The identity check on systemOptimize relies on
         * that.
         */
        Optimizer() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void getAllRuningTaskAsync(boolean includeSystem, ITmsCallback callback) throws RemoteException {
            // Answers at once on the caller's thread, with code 1 and the running list.
            callback.onArrayResultGot(1, running);
        }

        @Override
        public void killTasksAsync(ArrayList<String> packageNames, ITmsCallback callback) {
            // Records the names only and never calls back.
            killed.addAll(packageNames);
        }
    }

    /**
     * Builds a task entry that holds only its package name, under the PackageName key.
     */
    private static DataEntity task(String packageName) throws Exception {
        DataEntity entity = new DataEntity();
        entity.put("PackageName", packageName);
        return entity;
    }

    @Test
    public void securityCheckKillsTheRunningTasksThatTheSecurityServiceReports() throws Exception {
        SettingsActivity activity = settings();
        Optimizer optimizer = new Optimizer();
        optimizer.running.add(task("com.other.game"));
        optimizer.running.add(task(app.getPackageName()));
        // The connection is called directly with the in-process binder, so no service is bound.
        // The activity must end up holding that exact object.
        new TmsServiceConnection(activity).onServiceConnected(new ComponentName("com.tencent.qqpimsecure", "S"), optimizer);
        assertTrue(activity.systemOptimize == optimizer);

        // The task callback leaves out the app's own package, so of the two running tasks only
        // com.other.game is sent to be killed. The activity's item list is empty afterwards.
        activity.systemOptimize.getAllRuningTaskAsync(true, new TmsTaskCallback(activity));
        ShadowLooper.idleMainLooper();
        assertEquals(1, optimizer.killed.size());
        assertEquals("com.other.game", optimizer.killed.get(0));
        assertTrue(activity.items.isEmpty());

        // A disconnect clears systemOptimize back to null.
        new TmsServiceConnection(activity).onServiceDisconnected(null);
        assertNull(activity.systemOptimize);
    }
}
