/*
 * Builds PlayerControlPanel over a FakePlayer proxy and checks its settings dialog. Choices made
 * in the dialog are written to PlayerPreferences and passed on to the player. Opening and
 * dismissing the dialog are reported to a DialogStateListener. The brightness bar starts from the
 * host window's brightness.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalnera.android.data.preferences.PlayerPreferences;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings dialog: the screen choice is kept and applied; opening it holds the controls. */
@RunWith(RobolectricTestRunner.class)
public class ControllerDialogsJobTest {

	@Test
	public void screenChoiceIsSavedAppliedAndDialogsAreTracked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FakePlayer player = new FakePlayer();
		// isDanmuShowing answers true. Every other player query answers false, 0 or null.
		player.answers.put("isDanmuShowing", true);
		PlayerControlPanel panel = new PlayerControlPanel(player.proxy(), activity);
		final boolean[] shown = new boolean[1];
		// The listener mirrors the dialog state into shown. That lets the test check that
		// showSettings reports the dialog and that dismissAllDialogs reports it gone.
		panel.setCallback(new DialogStateListener() {
			public void onDialogShown(android.app.Dialog d) { shown[0] = true; }
			public void onDialogDismissed(android.app.Dialog d) { shown[0] = false; }
		});

		panel.showSettings(null);
		assertTrue(shown[0]);
		assertTrue(panel.isAnyDialogShowing());
		// Choosing screen_4 stores screen type 2 and hands the same value to the player.
		panel.settingsDialog.findViewById(R.id.screen_4).performClick();
		assertEquals(2, PlayerPreferences.getScreenType(activity));
		assertTrue(player.calls.contains("setScreenType 2"));
		// The top-screen danmu choice reaches the player as position 1.
		panel.settingsDialog.findViewById(R.id.danmu_top_screen).performClick();
		assertTrue(player.calls.contains("setDanmuPosition 1"));

		panel.dismissAllDialogs();
		assertFalse(shown[0]);
		assertFalse(panel.isAnyDialogShowing());
	}

	@Test
	public void settingsKeepThePlayersOwnBrightness() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		android.view.WindowManager.LayoutParams window = activity.getWindow().getAttributes();
		window.screenBrightness = 0.5f; // the player's window dimmed to half, as a drag on the picture leaves it
		activity.getWindow().setAttributes(window);
		// The window's brightness is set before the settings dialog opens, so the dialog starts
		// from it.
		PlayerControlPanel panel = new PlayerControlPanel(new FakePlayer().proxy(), activity);

		panel.showSettings(null);
		// 0.5 on a 0–255 bar is expected as 127, which is 127.5 with the fraction dropped. The
		// dialog's own window copies the 0.5, so opening it leaves the screen's brightness as it
		// was.
		assertEquals(127, ((android.widget.SeekBar) panel.settingsDialog.findViewById(R.id.light_seekbar)).getProgress());
		assertEquals(0.5f, panel.settingsDialog.getWindow().getAttributes().screenBrightness, 0.01f);
	}
}
