package com.ixraren.boxcontroller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tvbox.TvBoxStandIn;

/** Discovering boxes, listing them, connecting to one and losing it. */
@RunWith(RobolectricTestRunner.class)
public class BoxConnectTest extends BoxRemoteBase {

	@Test
	public void discoversTheBoxAndListsIt() throws Exception {
		// Stored in the inherited box field so stopAll closes it after the test.
		box = new TvBoxStandIn(BOX, "00:11:22:33:44:55", 9101);
		MainActivity a = startMain();
		wifiOn();
		ListView list = deviceList(a);
		// The list must hold exactly one row: the box started above.
		await(() -> list.getAdapter().getCount() == 1, 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(BOX, ((TextView) row.findViewById(R.id.TextView1)).getText().toString());

		// Tapping the title opens the device popup. The title then asks for a choice and a
		// translucent layer is shown.
		a.findViewById(R.id.rl_title_device).performClick();
		idle();
		assertTrue(a.popWindow.isShowing());
		assertEquals("Choose a box", a.deviceNameText.getText().toString());
		assertEquals(View.VISIBLE, a.translucentLayer.getVisibility());
		assertEquals(View.GONE, a.popWindow.getContentView().findViewById(R.id.device_list_empty).getVisibility());
	}

	@Test
	public void connectsToThePickedBoxAndNoticesWhenItGoesAway() throws Exception {
		MainActivity a = connected();
		await(() -> BOX.equals(a.deviceNameText.getText().toString()), 10000);
		await(() -> box.heartbeats() > 0, 10000);

		// The box closes its side of the connection, which the app must notice.
		box.close();
		// The reader loses the stream: reconnect after 5 s, which fails and reports the loss.
		await(() -> {
			// Each round advances the looper clock 500 ms, so the 5 s reconnect delay comes due
			// after about ten rounds.
			idleFor(500);
			return "The box is not connected".equals(ShadowToast.getTextOfLatestToast());
		}, 15000);
		assertFalse(a.coreService.isDeviceFound());
		assertNull(a.coreService.getCurrentDevice());
		assertEquals("No box found", a.deviceNameText.getText().toString());
	}

	@Test
	public void withoutWifiTheTitleSaysSoAndNoListOpens() throws Exception {
		MainActivity a = startMain();
		// Without wifiOn, the right-hand title button stays hidden.
		assertEquals(View.GONE, a.findViewById(R.id.btn_right).getVisibility());
		a.findViewById(R.id.rl_title_device).performClick();
		assertEquals("Wi-Fi is not connected", ShadowToast.getTextOfLatestToast());
		assertFalse(a.popWindow.isShowing());
	}
}
