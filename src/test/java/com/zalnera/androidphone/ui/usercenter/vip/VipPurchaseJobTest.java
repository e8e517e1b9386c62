/*
 * Exercises VipActivity against local servers seeded with CATALOGUE and with an account signed in
 * by passport. The test switches tabs and waits on priceAdapter counts. It buys the first vip
 * price through payWayLayout and vip_pay_sure, and reads each started activity from the shadow.
 * Pausing and resuming the activity is what makes it check the order. The unpaid answer starts
 * SimpleDialogActivity, which the test then launches itself to read the message in that activity's
 * dialog window.
 */
package com.zalnera.androidphone.ui.usercenter.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.androidphone.Screens;
import com.zalnera.androidphone.auth.AccountTestSupport;
import com.zalnera.androidphone.layout.SimpleDialogActivity;
import com.zalnera.androidphone.ui.category.CategoryWebActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The VIP purchase screen: the vip and svip tabs show their prices (the mvip tab only for an Mvip
 * member); a price is ordered and paid on its pay page, and back on the screen the order check,
 * which the pay stand-in answers unpaid, offers to buy again (its dialog over the screen) and leaves
 * the user without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipPurchaseJobTest {
    /**
     * The android_vip list has one item and the androidsvip list has two. That is why the tab
     * switches show up as adapter counts of 1 and 2.
     */
    private static final String CATALOGUE = "{\"prices\":{"
            + "\"android_vip\":{\"groups\":[{\"title\":\"VIP\",\"items\":[{\"id\":\"v1\",\"title\":\"1个月\",\"amount\":\"15\",\"cycle\":1}]}]},"
            + "\"androidsvip\":{\"groups\":[{\"title\":\"SVIP\",\"items\":[{\"id\":\"s1\",\"title\":\"1个月\",\"amount\":\"30\",\"cycle\":1},"
            + "{\"id\":\"s12\",\"title\":\"12个月\",\"amount\":\"300\",\"cycle\":12}]}]}},"
            + "\"paid\":{\"v1\":{\"price\":\"15\"}}}";
    private final AccountTestSupport servers = new AccountTestSupport();

    @Before
    public void setUp() throws Exception {
        servers.start(CATALOGUE);
        servers.signIn.register("13400000006", "secret6", false);
        servers.signedIn("13400000006", AccountPreferences.LOGIN_PASSPORT);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    @Test
    public void tabsPricesAndAnUnpaidOrder() throws Exception {
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity activity = controller.get();
        // The account is not an Mvip member, so the mvip tab is gone from the start.
        assertEquals(View.GONE, activity.findViewById(R.id.get_mvip_price_tv).getVisibility());
        // Prices arrive after setup, and the first tab shown is vip, whose single item fills the
        // adapter.
        AccountTestSupport.await(() -> activity.priceAdapter.getCount() == 1);
        activity.findViewById(R.id.get_svip_price_tv).performClick();
        AccountTestSupport.await(() -> activity.priceAdapter.getCount() == 2);
        Screens.draw(activity.getWindow().getDecorView(), 720, 1280);
        ArrayList<View> shown = new ArrayList<View>();
        // A price row reads amount/title, so the 12-month svip item appears as "300/12个月". Drawing
        // first lets findViewsWithText search the laid-out rows.
        activity.priceListView.findViewsWithText(shown, "300/12个月", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        activity.findViewById(R.id.get_vip_price_tv).performClick();
        AccountTestSupport.await(() -> activity.priceAdapter.getCount() == 1);

        // The row is built straight from the adapter to reach its buy button. Buying the first vip
        // item opens the pay-way panel.
        activity.priceAdapter.getView(0, null, activity.priceListView).findViewById(R.id.vip_price_buy).performClick();
        assertEquals(View.VISIBLE, activity.payWayLayout.getVisibility());
        activity.findViewById(R.id.vip_pay_sure).performClick();
        // The pay page is not started at once, so the test waits for a started activity before
        // reading it.
        AccountTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CategoryWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Coming back to the screen triggers the order check. The server answers unpaid, so a
        // re-buy dialog activity is started and the account stays without VIP.
        controller.pause().resume();
        AccountTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleDialogActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(activity.getString(R.string.vip_buy_re_buy), retry.getStringExtra("extra_confirm_text"));
        // The check sends the order id that the purchase created, which begins with "d".
        assertTrue(servers.signIn.lastRequest("/order/check").get("orderid").startsWith("d"));
        assertFalse(AccountPreferences.isVip(servers.context));

        SimpleDialogActivity dialog = Robolectric.buildActivity(SimpleDialogActivity.class, retry).setup().get();
        // The dialog activity's own window is transparent at its centre pixel (360, 640), so the
        // screen shows through. Its message sits in a separate Dialog window.
        assertEquals(0, Color.alpha(Screens.draw(dialog.getWindow().getDecorView(), 720, 1280).getPixel(360, 640)));
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_content);
        // The Dialog's root view is drawn on its own so that isShown reflects a laid-out view.
        Screens.draw(message.getRootView(), 720, 1280);
        assertTrue(message.isShown());
        // The message names the bought price as amount/title, 15/1个月.
        assertEquals("购买15/1个月会员未完成", ((TextView) message).getText().toString());
    }
}
