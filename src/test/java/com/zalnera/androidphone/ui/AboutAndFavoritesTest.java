/*
 * Two Robolectric tests of screens reached from the main menu. The first builds AboutUsActivity
 * and checks its version text and two-row list. It then taps the rating row with nothing able to
 * handle it, opens help through a listener built by hand, and long-presses the version to show the
 * release channel in a dialog activity. The second marks an account as logged in, adds two
 * favourites through SyncManager and waits for MyFavoriteActivity's progress view to go. It then
 * walks edit mode: select all, unselect, a single selection, delete, back out of edit mode, and a
 * plain tap that opens the detail page.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.sync.FavoriteManager;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.data.model.WebCategory;
import com.zalnera.androidphone.layout.SimpleDialogActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The about screen and the favourites list with its edit mode. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFavoritesTest {

    @Test
    public void aboutShowsTheVersionAndItsRowsOpenWhatTheySay() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
        ListView list = (ListView) about.findViewById(R.id.about_list);
        assertEquals(2, list.getAdapter().getCount());

        // With no market and no browser installed, rating says so and opens nothing.
        list.performItemClick(null, 1, 1);
        // ShadowToast reports the text of the most recent toast, so this fails if the rating row
        // showed nothing.
        assertEquals(about.getString(R.string.please_install_market_or_broswer), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(about).getNextStartedActivity());

        // The listener is given a list holding only the help label; position 0 of it must open
        // CategoryWebActivity with a WebCategory titled by that label.
        new AboutUsItemClickListener(about, new java.util.ArrayList<String>(java.util.Arrays.asList(about.getString(R.string.menu_help))))
                .onItemClick(list, null, 0, 0);
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(CategoryWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(about.getString(R.string.menu_help), ((WebCategory) help.getSerializableExtra("_type")).title);

        // The release channel is set just before the long press, and it comes back unchanged as
        // the dialog's "content" extra.
        DataService.setReleaseChannel("101");
        about.findViewById(R.id.about_version_name).performLongClick();
        Intent channel = shadowOf(about).getNextStartedActivity();
        assertEquals(SimpleDialogActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("101", channel.getStringExtra("content"));
        // Runs whatever the clicks posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void favouritesEditModeSelectsAllOrOneAndDeletes() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The favourites are seeded under a logged-in account named in the "account" preferences.
        app.getSharedPreferences("account", 0).edit().putBoolean("login", true).putString("username", "reader").commit();
        // Adds favourites for vids 11 and 12, so the list starts with two rows.
        for (long vid = 11; vid <= 12; vid++) {
            ChannelDetail detail = new ChannelDetail(vid);
            detail.setTitle("Programme " + vid);
            SyncManager.getInstance(app).add(detail, 0);
        }
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        // Waits at most 60 × 50 ms, which is 3 s, for the progress view to stop being VISIBLE,
        // sleeping in real time and idling the looper each round.
        for (int i = 0; i < 60 && activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.adapter.getCount());
        TextView delete = (TextView) activity.findViewById(R.id.delete_button);
        TextView selectAll = (TextView) activity.findViewById(R.id.select_all_button);

        activity.findViewById(R.id.edit_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());
        // With nothing selected, delete starts disabled.
        assertFalse(delete.isEnabled());
        selectAll.performClick();
        // The delete label carries the selected count in parentheses, here "(2)".
        assertEquals(activity.getString(R.string.delete) + "(2)", delete.getText().toString());
        assertEquals(activity.getString(R.string.unselect_all), selectAll.getText().toString());
        // A second tap on select all clears the selection, which disables delete again.
        selectAll.performClick();
        assertFalse(delete.isEnabled());

        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The position is offset by the header count, so the first favourite row is tapped.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(activity.getString(R.string.delete) + "(1)", delete.getText().toString());
        delete.performClick();
        // The deletion reaches FavoriteManager's store as well as the adapter, leaving one of the
        // two.
        assertEquals(1, FavoriteManager.getInstance(app).getFavorites().size());
        assertEquals(1, activity.adapter.getCount());
        assertFalse(delete.isEnabled());

        // Back leaves edit mode first; out of it, a tap opens the programme's detail.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
        // Leaving edit mode with back must not finish the activity.
        assertFalse(activity.isFinishing());
        // The same row, tapped outside edit mode, now starts ChannelDetailActivity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(ChannelDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
