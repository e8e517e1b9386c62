/*
 * Opens the festival page in three failure cases and reads the text of its error view each time.
 * setUp serves a single series, 800, that has no episodes, and points the app at it; sid 999 is
 * absent from the served data. The last step removes the network and taps the error view, which
 * makes the page load again and show the no-network text.
 */
package com.zalnera.androidphone.ui.musicfestival;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.android.data.stub.ContentServer;
import com.zalnera.android.network.ServerHosts;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The festival page's error pages: no network, an unknown festival, one without episodes; a tap loads again. */
@RunWith(RobolectricTestRunner.class)
public class FestivalErrorsTest {

    private ContentServer content;

    @Before
    public void setUp() throws Exception {
        content = new ContentServer(0);
        content.load("{\"channels\":[{\"vid\":800,\"title\":\"Empty Stage\",\"videos\":[]}]}");
        content.start();
        Context app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = app;
        app.getSharedPreferences(ServerHosts.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerHosts.ANY_HOST, "http://127.0.0.1:" + content.port()).commit();
    }

    @After
    public void tearDown() {
        content.stop();
    }

    /**
     * Waits, through FestivalDetailJobTest.await, for the error view to be visible, then returns
     * its text.
     */
    private static String errorText(FestivalDetailActivity activity) throws Exception {
        final View error = activity.findViewById(R.id.no_detail);
        FestivalDetailJobTest.await(() -> error.getVisibility() == View.VISIBLE);
        return ((TextView) error.findViewById(R.id.text)).getText().toString();
    }

    private static FestivalDetailActivity open(String sid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FestivalDetailActivity.class).putExtra("sid", sid);
        return Robolectric.buildActivity(FestivalDetailActivity.class, intent).setup().get();
    }

    @Test
    public void eachFailureShowsItsPageAndATapLoadsAgain() throws Exception {
        // 999 is not in the served data, so loading fails.
        FestivalDetailActivity unknown = open("999");
        assertEquals(unknown.getString(R.string.detail_load_fail), errorText(unknown));

        // 800 exists but has an empty video list, which gives the empty-result text and hides the
        // content.
        FestivalDetailActivity empty = open("800");
        assertEquals(empty.getString(R.string.detail_load_null), errorText(empty));
        assertEquals(View.GONE, empty.findViewById(R.id.content_layout).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) empty.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page find no connection on the reload the tap below
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Hidden first, so errorText waits for the view to be shown again by the reload instead of
        // passing on the view still visible from before.
        empty.findViewById(R.id.no_detail).setVisibility(View.GONE);
        empty.findViewById(R.id.no_detail).performClick();
        assertEquals(empty.getString(R.string.detail_no_net), errorText(empty));
    }
}
