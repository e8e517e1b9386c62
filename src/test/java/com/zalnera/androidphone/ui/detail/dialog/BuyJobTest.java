/*
 * Follows a purchase from BuyDramaDialog to SingleMovieBuyActivity against the local content
 * server, with amy signed in by setUp from a fixed login result. updatePrices fills the dialog
 * from a paid ChannelDetail. The buy button starts the buy screen, and its pay button sends an
 * order. The last check reads the channel's state back through DataService and expects it still
 * not bought, since only an order has reached the server.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.androidphone.ui.buy.SingleMovieBuyActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying: the buy dialog shows a paid series' price, the buy screen orders it, and it stays unpaid until paid. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobTest {

    private final DetailTestSupport servers = new DetailTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start();
        Context context = RuntimeEnvironment.getApplication();
        // The login result is built inline with a fixed token, so no account is registered on the
        // server for this test.
        Account.saveUserInfo(context, Account.parseLoginResult(context,
                "{\"errorCode\":0,\"result\":{\"username\":\"amy\",\"token\":\"t\"}}"));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void paidSeriesIsOrderedButStaysUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetail detail = new ChannelDetail(300);
        detail.setTitle("City Cup");
        detail.pay = 1;
        // promotePrice 6 is the price expected on both the dialog and the buy screen, shown as
        // 6.0.
        detail.promotePrice = 6;
        detail.vipPrice = 3;
        BuyDramaDialog dialog = new BuyDramaDialog(activity);
        dialog.updatePrices(detail);
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vip_layout).getVisibility());
        assertEquals("Buy for 6.0", ((TextView) dialog.findViewById(R.id.buy_all_drama)).getText().toString());

        dialog.findViewById(R.id.buy_all_drama).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMovieBuyActivity.class.getName(), buy.getComponent().getClassName());
        // The buy screen is built from the intent that the dialog started, so it gets whatever
        // extras the dialog put on it.
        final SingleMovieBuyActivity screen = Robolectric.buildActivity(SingleMovieBuyActivity.class, buy).setup().get();
        assertEquals("Buy for 6.0", ((TextView) screen.findViewById(R.id.price)).getText().toString());

        screen.findViewById(R.id.pay).performClick();
        // The wait ends when the screen either starts another activity or finishes, whichever the
        // pay step does.
        DetailTestSupport.await(() -> shadowOf(screen).getNextStartedActivity() != null || screen.isFinishing());
        // The order request names the series by its id, sent as contentid.
        assertEquals("300", servers.content.lastRequest("/dip/order").get("contentid"));
        CommentInfo state = DataService.get(activity).getDipChannelDetail("300");
        // Read right after the order: ordering alone must leave isBought false.
        assertFalse(state.isBought());
    }
}
