/*
 * Checks the path from broadcast to scan. Only the scan action with a folder path starts
 * MediaScannerService, and handling that started intent must report each media file under the
 * folder to the static scanned listener.
 */
package android.ppmedia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scan broadcast reaches the service, which reports the folder's media files. */
@RunWith(RobolectricTestRunner.class)
public class MediaScannerServiceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void receiverHandsTheFolderToTheServiceWhichReportsItsMediaFiles() throws Exception {
        File dir = temp.getRoot();
        new File(dir, "sub").mkdir();
        // The files mix cases and depths. a.mp4 and sub/b.MKV must be found, so matching ignores
        // extension case and enters subfolders, while notes.txt and the extension-less file are
        // skipped.
        for (String name : new String[] { "a.mp4", "notes.txt", "sub/b.MKV", "sub/noext" }) {
            new File(dir, name).createNewFile();
        }
        Application app = RuntimeEnvironment.getApplication();
        MediaScannerReceiver receiver = new MediaScannerReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED));
        // A mount broadcast alone must not start the service.
        assertNull(shadowOf(app).getNextStartedService());

        receiver.onReceive(app, new Intent("com.zalnera.action.MEDIA_SCANNER_SCAN_FILE")
                .putExtra(MediaScannerService.EXTRA_FILE_PATH, dir.getPath()));
        Intent started = shadowOf(app).getNextStartedService();
        List<String> scanned = new ArrayList<>();
        // The listener is static, so it is reset in finally to keep it from reaching other tests.
        MediaScannerService.setOnScannedListener(file -> scanned.add(file.getName()));
        try {
            // onHandleIntent is called directly, so the scan runs on the test thread and is done
            // before the asserts.
            Robolectric.buildService(MediaScannerService.class, started).create().get().onHandleIntent(started);
        } finally {
            MediaScannerService.setOnScannedListener(null);
        }
        // Sorting removes any dependence on the order the files are reported in.
        Collections.sort(scanned);
        assertEquals(List.of("a.mp4", "b.MKV"), scanned);
    }
}
