/*
 * Checks the detail header's favourite and share buttons on a live ChannelDetailActivity fed by
 * the local servers. openDetail waits until the serial fragment's adapter exists. header then
 * inflates group 2 from that adapter, the row holding both buttons. The favourite test signs amy
 * in first and reads the result through the SyncManager instance. The share test walks two
 * dialogs, the share menu and then a second target dialog, and waits for the toast that the last
 * tap raises.
 */
package com.zalnera.androidphone.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail page's header buttons: the favourite button adds the channel to the user's
 * favourites and a second tap takes it away; share opens the share menu, and WeChat chosen on a
 * phone without WeChat says it is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsJobTest {

    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private ChannelDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        ChannelInfo detail = new ChannelInfo();
        detail.setVid(100);
        intent.putExtra("detail", detail);
        intent.putExtra("view_from", 26);
        final ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent)
                .setup().get();
        // The activity loads in the background, so callers can use serialFragment.adapter only
        // after this wait.
        DetailTestSupport.await(() -> activity.serialFragment != null && activity.serialFragment.adapter != null);
        return activity;
    }

    private View header(ChannelDetailActivity activity) {
        // Each call inflates a new row, which is why the favourite test keeps one button and
        // clicks that same view twice.
        return activity.serialFragment.adapter.getGroupView(2, true, null, new FrameLayout(activity));
    }

    @Test
    public void favouriteButtonAddsTheChannelAndASecondTapRemovesIt() throws Exception {
        servers.content.register("amy", "pw");
        Bundle login = new Bundle();
        login.putString("username", "amy");
        login.putString("password", "pw");
        String json = HttpUtils.httpPost("http://127.0.0.1:" + servers.content.port() + "/login", login).getData();
        // Signing in first makes the favourite action run for amy; the login body is wrapped in
        // the envelope that parseLoginResult reads.
        Account.saveUserInfo(RuntimeEnvironment.getApplication(), Account.parseLoginResult(
                RuntimeEnvironment.getApplication(), "{\"errorCode\":0,\"result\":" + json + "}"));
        ChannelDetailActivity activity = openDetail();
        // start forgot the singletons before this test, so this instance holds no favourites left
        // by earlier tests.
        SyncManager favourites = SyncManager.getInstance(activity);
        View button = header(activity).findViewById(R.id.detail_collect);

        button.performClick();
        // Favourites are keyed by the channel's vid, 100, as a string.
        assertTrue(favourites.isCollected("100"));
        button.performClick();
        // There is no wait between the clicks, so each toggle must take effect during the click
        // itself.
        assertFalse(favourites.isCollected("100"));
    }

    @Test
    public void sharingToWeChatWithoutWeChatSaysItIsUnavailable() throws Exception {
        ChannelDetailActivity activity = openDetail();
        header(activity).findViewById(R.id.detail_share).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Choosing this entry in the menu opens a second dialog rather than sharing at once.
        menu.findViewById(R.id.share_weixin_friend).performClick();

        final Dialog target = ShadowDialog.getLatestDialog();
        // The target must be a different dialog from the menu, and it must be showing.
        assertTrue(target != menu && target.isShowing());
        assertEquals(View.GONE, target.findViewById(R.id.share_weibo).getVisibility());
        target.findViewById(R.id.share_weixin_friend).performClick();
        final String unavailable = activity.getString(R.string.share_weixin_unavailable);
        // The message can arrive after background work, so the latest toast is polled until it
        // equals the string resource.
        DetailTestSupport.await(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
    }
}
