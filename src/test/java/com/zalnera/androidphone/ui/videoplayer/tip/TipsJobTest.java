/*
 * Checks PlayTipHelper.showTip in a single container: first a mobile-network tip, then an error
 * tip for code 4223. Both tips are wired to one counting click listener. The second call replaces
 * the first tip, and the count shows that each tip's button reached a listener.
 */
package com.zalnera.androidphone.ui.videoplayer.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's tips: the mobile network one offers free data, an error shows its code with feedback. */
@RunWith(RobolectricTestRunner.class)
public class TipsJobTest {

	@Test
	public void mobileAndErrorTipsShowTheirChoices() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		final int[] clicks = new int[1];
		View.OnClickListener count = v -> clicks[0]++;

		// The mobile tip uses the player_mobile_confirm text, shows the tip_unicom button and
		// hides the close button.
		View tip = PlayTipHelper.showTip(container, PlayTipHelper.TYPE_MOBILE, activity, count, count, null, false);
		assertEquals(activity.getString(R.string.player_mobile_confirm), ((TextView) tip.findViewById(R.id.tip_text)).getText().toString());
		assertEquals(View.VISIBLE, tip.findViewById(R.id.tip_unicom).getVisibility());
		assertEquals(View.GONE, tip.findViewById(R.id.tip_close).getVisibility());
		tip.findViewById(R.id.tip_unicom).performClick();

		// Showing the error tip in the same container replaces the mobile one, so the container
		// still has one child.
		tip = PlayTipHelper.showTip(container, 4223, activity, count, null, count, true);
		assertEquals(1, container.getChildCount());
		// The error text is player_error_code formatted with the code, and the unicom button is
		// hidden.
		assertEquals(activity.getString(R.string.player_error_code, 4223), ((TextView) tip.findViewById(R.id.tip_text)).getText().toString());
		assertEquals(View.GONE, tip.findViewById(R.id.tip_unicom).getVisibility());
		tip.findViewById(R.id.tip_action).performClick();
		// The count of two comes from the unicom button on the mobile tip and the action button on
		// the error tip.
		assertTrue(clicks[0] == 2);
	}
}
