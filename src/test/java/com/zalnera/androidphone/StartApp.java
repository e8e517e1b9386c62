/*
 * Starts the app in Robolectric from FirstActivity, as the launcher would, and saves a picture of
 * the main screen. Two local servers run on free ports: ContentServer holds the catalogue JSON
 * resource, and AppPageServer holds the home and category page JSON keyed by app links.
 * ServerHosts.PREFS then sends every host to the content server and the CMS host to the page
 * server. The intent FirstActivity starts must name MainFragmentActivity and builds the main
 * screen, which is drawn at 720x1280 and written as a PNG. Both servers are stopped in finally.
 */
package com.zalnera.androidphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.androidphone.ui.FirstActivity;
import com.zalnera.androidphone.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as the launcher does, from FirstActivity, with the
 * content and page stand-ins on this machine; lets the start screen open the main screen (home
 * tab) and saves that screen as target/start-screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    // These are the app links under which the page server holds the home and category page JSON.
    static final String HOME = "app://aph.ixraren.com/v4/tribe/home";
    static final String CATEGORIES = "app://aph.ixraren.com/v4/cate";

    @Test
    public void start() throws Exception {
        ContentServer content = new ContentServer(0);
        // getResourceAsStream gives null when the resource is missing, so the catalogue must be on
        // the test class path or readAllBytes fails.
        try (InputStream in = getClass().getResourceAsStream("/data-model/catalogue.json")) {
            content.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        AppPageServer pages = new AppPageServer(0);
        // One text module with two items, a native player link and an html5 link, so the home page
        // carries both link types.
        pages.setPage(HOME, "{\"modules\":[{\"templateId\":\"t_text_1\",\"moduleId\":\"m1\",\"title\":\"Today\","
                + "\"items\":[{\"title\":\"River Town\",\"link\":\"app://aph.video.example/v4/player/halfscreen?vid=100\","
                + "\"linkType\":\"native\"},{\"title\":\"Night Train\",\"link\":\"http://www.video.example/night\","
                + "\"linkType\":\"html5\"}]}]}");
        pages.setPage(CATEGORIES, "{\"modules\":[{\"title\":\"Movies\",\"link\":\"app://aph.ixraren.com/v4/cate/movie\"},"
                + "{\"title\":\"Series\",\"link\":\"app://aph.ixraren.com/v4/cate/tv\"}]}");
        // The servers start only after their data is loaded, so the first request already sees it.
        content.start();
        pages.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Set before any activity is built, so code reading ContextHolder gets the test
            // application.
            ContextHolder.appContext = app;
            // Both host entries go in one commit before FirstActivity is built, so its first
            // requests already use the local ports.
            app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port())
                    .putString(DataCommon.DEFAULT_CMS_HOST, "http://127.0.0.1:" + pages.port()).commit();

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, FirstActivity.class);
            Activity first = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
            // Running the looper over 2 s of scheduled time lets work that FirstActivity posted in
            // that window run, including its start of the next screen.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // If nothing was started this is null and getComponent throws. The same intent then
            // builds the main screen, so its extras pass through as sent.
            Intent next = shadowOf(first).getNextStartedActivity();
            assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());

            MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, next).setup().get();
            // The pages load off the UI thread; give them a moment, then let the UI catch up.
            for (int i = 0; i < 30; i++) {
                // About 3 s in all, 30 rounds of 100 ms with no early exit, and each idle delivers
                // results that arrived during the sleep.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            View decor = main.getWindow().getDecorView();
            // Exact specs fix the decor at 720x1280 px whatever Robolectric's display size is;
            // these are the same steps as Screens.draw.
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            // mkdirs creates target if it is missing, before the stream opens the file inside it.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // The quality of 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            // getCurrentTabTag names the tab that was showing when the picture was taken.
            System.out.println("The main screen (" + main.getCurrentTabTag() + " tab of five) is saved as "
                    + out.getAbsolutePath());
        } finally {
            // The servers stop in the reverse order of their start.
            pages.stop();
            content.stop();
        }
    }
}
