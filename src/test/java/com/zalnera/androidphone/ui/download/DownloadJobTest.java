/*
 * Puts finished tasks straight into the download database, each backed by an empty temp .mp4 file,
 * and drives three screens. On the done tab of DownloadListActivity the task is listed, and a tap
 * starts the player with the file path as its data. In DownloadDMPListActivity, edit mode selects
 * all and deletes both rows and their files, which disables the edit button.
 * ChangeDirectoryActivity refuses a path that is a plain file and accepts a folder path beside it,
 * storing it with a trailing slash.
 */
package com.zalnera.androidphone.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The download list, the local video list with its edit mode, and changing the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Before
    public void forget() throws Exception {
        // Resets singletons so tasks or a download path from an earlier test don't show up here.
        App18TestSupport.forgetSingletons();
    }

    /**
     * Records the task as done with 2048 of 2048 bytes, so the lists treat it as finished; the
     * file is returned so tests can check its path or whether it was deleted.
     */
    private static File video(String title) throws Exception {
        File file = File.createTempFile(title, ".mp4");
        DownloadInfo info = new DownloadInfo();
        info.mTitle = title;
        info.mMimeType = "video/mp4";
        info.mControl = DownloadInfo.CONTROL_DONE;
        info.mFileName = file.getAbsolutePath();
        info.mTotalBytes = 2048;
        info.mCurrentBytes = 2048;
        DownloadHelper.insert(RuntimeEnvironment.getApplication(), info);
        return file;
    }

    @Test
    public void downloadedVideoPlaysFromTheList() throws Exception {
        File file = video("Harbour");
        // The extra opens the list on its done tab, where the finished task is the only row.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class,
                new Intent().putExtra(DownloadListActivity.EXTRA_TAB, DownloadListActivity.TAB_DONE)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.download_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerFragmentActivity.class.getName(), play.getComponent().getClassName());
        // The player is given the file's plain absolute path as its data.
        assertEquals(file.getAbsolutePath(), play.getDataString());
    }

    @Test
    public void localVideosAreDeletedInEditMode() throws Exception {
        File first = video("Lake");
        File second = video("Hill");
        DownloadDMPListActivity activity = Robolectric.buildActivity(DownloadDMPListActivity.class).setup().get();
        // The adapter is reached through the list fragment's field, so the row count is read
        // directly.
        DownloadDMPListAdapter adapter = activity.listFragment.adapter;
        assertEquals(2, adapter.getCount());
        activity.editButton.performClick();
        activity.findViewById(R.id.dmp_select_all).performClick();
        assertTrue(adapter.isAllSelected());
        activity.findViewById(R.id.dmp_delete).performClick();
        assertEquals(0, adapter.getCount());
        // Deleting in edit mode removes the files from disk, not only the rows.
        assertFalse(first.exists() || second.exists());
        // With no videos left, edit mode can't be entered again.
        assertFalse(activity.editButton.isEnabled());
    }

    @Test
    public void downloadFolderIsChangedOnlyToAWritableFolder() throws Exception {
        ChangeDirectoryActivity activity = Robolectric.buildActivity(ChangeDirectoryActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.edit_text);
        // A regular file is refused: a toast reports that the path is not a folder, and the
        // activity stays open.
        File notFolder = File.createTempFile("plain", ".txt");
        input.setText(notFolder.getAbsolutePath());
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("不是目录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A folder path in the same temp directory is accepted and ends the activity with
        // RESULT_OK.
        File folder = new File(notFolder.getParentFile(), "app18-downloads");
        input.setText(folder.getAbsolutePath());
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored download path gets a trailing "/" added.
        assertEquals(folder.getAbsolutePath() + "/", DownloadHelper2.getInstance(activity).getDownloadPath());
    }
}
