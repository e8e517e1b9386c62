/*
 * Serves an app market page from AppPageServer and the app file from a slow FileServer, both on
 * free ports. Host preferences are pointed at them, so the page's CMS host and the apps.example
 * link resolve locally. The test opens AppMarketActivity, finds and taps the tappable cell showing
 * "Puzzle", and checks that the tip banner appears with that title and a downloading count of 1.
 * It then checks that the banner is gone once the main looper has run for six seconds. cellShowing
 * searches the view tree depth first for the text and climbs to the nearest ancestor that has a
 * click listener.
 */
package com.zalnera.androidphone.ui.discover;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnera.android.ad.stub.FileServer;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.androidphone.App18TestSupport;
import com.zalnera.androidphone.stub.AppPageServer;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * An app downloaded from the market's page shows the tip banner with its title and the count of
 * apps still downloading; the banner hides itself after five seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMarketJobTest {

    @Test
    public void anAppDownloadStartedInTheMarketShowsTheTipBannerAndTheCount() throws Exception {
        // Resets singletons so download state from an earlier test doesn't change the downloading
        // count.
        App18TestSupport.forgetSingletons();
        FileServer files = new FileServer(0);
        // A 64 KB file at a pace of 100 is still downloading when the count is read.
        files.put("/puzzle.apk", new byte[64 * 1024]);
        files.setPace(100);
        AppPageServer pages = new AppPageServer(0);
        // The page has a single module with one item, whose link names apps.example as its host.
        pages.setPage("app://app.example/v4/appstore", "{\"modules\":[{\"templateId\":\"t_app_1\",\"moduleId\":\"m1\","
                + "\"title\":\"Apps\",\"items\":[{\"id\":\"7\",\"title\":\"Puzzle\",\"link\":\"http://apps.example/puzzle.apk\"}]}]}");
        files.start();
        pages.start();
        try {
            // The preferences map the CMS host to the page server and the apps.example host to the
            // file server.
            RuntimeEnvironment.getApplication().getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(DataCommon.DEFAULT_CMS_HOST, pages.base()).putString("apps.example", files.base()).commit();
            AppMarketActivity activity = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
            View[] cell = new View[1];
            // The page loads asynchronously; the found cell goes into an array because a lambda
            // can't assign a local.
            App18TestSupport.await(() -> (cell[0] = cellShowing(activity.getWindow().getDecorView(), "Puzzle")) != null);
            assertEquals(View.GONE, activity.tipsView.getVisibility());

            cell[0].performClick();
            assertEquals(View.VISIBLE, activity.tipsView.getVisibility());
            assertEquals(activity.getString(R.string.download_app_tips_title, "Puzzle"),
                    ((TextView) activity.findViewById(R.id.history_title)).getText().toString());
            TextView count = (TextView) activity.findViewById(R.id.downloadingCountTv);
            assertEquals(View.VISIBLE, count.getVisibility());
            assertEquals("1", count.getText().toString());
            // Six seconds passes the five seconds after which the banner hides itself.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertEquals(View.GONE, activity.tipsView.getVisibility());
        } finally {
            files.stop();
            pages.stop();
        }
    }

    /** The tappable view that holds the text, else null. */
    private static View cellShowing(View view, String text) {
        // Only an exact text match counts; from there the loop climbs parents and returns null
        // when it reaches one that isn't a View without finding a click listener.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View cell = view;
            while (cell != null && !cell.hasOnClickListeners()) {
                cell = cell.getParent() instanceof View ? (View) cell.getParent() : null;
            }
            return cell;
        }
        // The instanceof check in the condition makes leaf views skip the loop; the first match in
        // child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cellShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
