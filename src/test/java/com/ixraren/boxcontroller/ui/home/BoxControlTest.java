/*
 * Robolectric tests that open the main screen through the base class's helpers, feed touch events
 * or server lines into it, and then wait on the key codes and texts the box records, comparing
 * them in order. The touch pad is checked as swipes that become D-pad directions and a tap that
 * becomes center. Held buttons are checked as a down, repeats and an up. Typing while the box asks
 * for input is checked as text frames plus a delete key. The more popup is checked for its stored
 * vibration switch and for sending power. The last test taps without a box.
 */
package com.ixraren.boxcontroller.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.util.KeyStates;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Driving a connected box: touch pad, keys, typing, the "more" popup, vibration. */
@RunWith(RobolectricTestRunner.class)
public class BoxControlTest extends BoxRemoteBase {

	/**
	 * A down and an up at the same point give no movement, so the pad treats the gesture as a tap,
	 * which is the D-pad center key in the first test.
	 */
	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void touchPadSwipesAndTapsBecomeDpadKeys() throws Exception {
		MainActivity a = connected();
		View pad = a.findViewById(R.id.touchPad);
		// From (150,300) to (160,100) x changes by 10 and y by -200, so the vertical move
		// dominates and the box gets the up key. The tip text hides and the up arrow shows.
		touch(pad, MotionEvent.ACTION_DOWN, 150, 300);
		touch(pad, MotionEvent.ACTION_UP, 160, 100);
		assertEquals(View.GONE, a.touchTips.getVisibility());
		assertEquals(View.VISIBLE, a.flingUpView.getVisibility());
		// A swipe whose start x is its end y counts as well.
		touch(pad, MotionEvent.ACTION_DOWN, 100, 150);
		// Here x changes by 200 and y by -50, so the horizontal move wins and the box gets right.
		touch(pad, MotionEvent.ACTION_UP, 300, 100);
		// A straight swipe, with no change on the other axis, counts too.
		touch(pad, MotionEvent.ACTION_DOWN, 300, 200);
		// x changes by -200 and y by 0, so the box gets left.
		touch(pad, MotionEvent.ACTION_UP, 100, 200);
		tap(pad, 200, 200);
		// Keys reach the box asynchronously, so the test polls for up to 10 s until all four
		// gestures arrive. The expected order is up, right, left, then center from the tap.
		await(() -> box.keys().size() == 4, 10000);
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER), box.keys());
		// After 3 s of looper time the up arrow is hidden again, so it shows only for a while
		// after a swipe.
		idleFor(3000);
		assertEquals(View.GONE, a.flingUpView.getVisibility());
	}

	@Test
	public void heldKeySendsDownRepeatsAndUp() throws Exception {
		MainActivity a = connected();
		View volumeUp = a.findViewById(R.id.btn_volume_up);
		touch(volumeUp, MotionEvent.ACTION_DOWN, 5, 5);
		idleFor(650); // repeats at 500 and 600 ms
		touch(volumeUp, MotionEvent.ACTION_UP, 5, 5);
		// A frame ORs a state flag into the key code. A 650 ms hold gives three downs, the press
		// plus the repeats at 500 and 600 ms, followed by one up.
		int down = KeyStates.DOWN | KeyEvent.KEYCODE_VOLUME_UP;
		int up = KeyStates.UP | KeyEvent.KEYCODE_VOLUME_UP;
		await(() -> box.keys().contains(up), 10000);
		assertEquals(Arrays.asList(down, down, down, up), box.keys());
		assertEquals(0, box.badFrames());
	}

	@Test
	public void heldKeyWhoseGestureIsCancelledSendsItsUpAndStopsRepeating() throws Exception {
		MainActivity a = connected();
		View home = a.findViewById(R.id.btn_common_home);
		touch(home, MotionEvent.ACTION_DOWN, 5, 5);
		// A cancelled gesture must still release the key.
		touch(home, MotionEvent.ACTION_CANCEL, 5, 5);
		// Waiting 1 s, past the 500 ms first repeat, shows that the repeat timer stopped, because
		// only one down and one up are recorded.
		idleFor(1000);
		int down = KeyStates.DOWN | KeyEvent.KEYCODE_HOME;
		int up = KeyStates.UP | KeyEvent.KEYCODE_HOME;
		await(() -> box.keys().contains(up), 10000);
		assertEquals(Arrays.asList(down, up), box.keys());
	}

	@Test
	public void typedTextIsMirroredWhileTheBoxAsksForInput() throws Exception {
		MainActivity a = connected();
		View keyboard = a.findViewById(R.id.keyboard_layout);
		// The box asks for input with a line carrying the action label. The keyboard layout then
		// shows, and the field takes that label and the plain text class.
		box.sendLine("startInput,actionLabel:Go");
		await(() -> keyboard.getVisibility() == View.VISIBLE, 10000);
		assertEquals("Go", a.inputEdit.getImeActionLabel().toString());
		assertEquals(InputType.TYPE_CLASS_TEXT, a.inputEdit.getInputType() & InputType.TYPE_MASK_CLASS);

		a.inputEdit.append("hi");
		// The newline is not kept in the field. It is sent as IME_enter_key.
		a.inputEdit.append("\n");
		// Removing the i at index 1 is sent as one delete key, and the field is put back to "hi".
		a.inputEdit.getText().delete(1, 2);
		// Enter and delete go to the box; the field keeps what the box has.
		assertEquals("hi", a.inputEdit.getText().toString());
		box.sendLine("endInput");
		await(() -> keyboard.getVisibility() == View.GONE, 10000);
		// Text frames and key frames are recorded in separate lists, so the wait needs both
		// counts.
		await(() -> box.texts().size() == 2 && box.keys().size() == 1, 10000);
		assertEquals(Arrays.asList("for_IME:hi", "IME_enter_key"), box.texts());
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), box.keys());
	}

	@Test
	public void morePopupTogglesVibrationAndTurnsTheTvOff() throws Exception {
		MainActivity a = connected();
		a.findViewById(R.id.layout_more).performClick();
		// The popup is not a view of the activity, so it is taken from the app shadow's latest
		// popup to reach its buttons.
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		Button vibrate = (Button) more.getContentView().findViewById(R.id.btn_close_vib);
		assertEquals("Turn vibration off", vibrate.getText().toString());
		vibrate.performClick();
		assertFalse(more.isShowing());
		assertEquals("Vibration is off", ShadowToast.getTextOfLatestToast());
		// The read defaults to true, so this check passes only if false was actually written under
		// is_vibrate.
		assertFalse(a.getPreferences(0).getBoolean("is_vibrate", true));

		a.findViewById(R.id.layout_more).performClick();
		// Each click on more builds a new popup, whose button label follows the stored switch.
		PopupWindow again = shadowOf(app).getLatestPopupWindow();
		assertEquals("Turn vibration on",
				((Button) again.getContentView().findViewById(R.id.btn_close_vib)).getText().toString());
		// The TV button is driven by touch down and up rather than a click. It closes the popup
		// and sends power as a DOWN frame then an UP frame.
		tap(again.getContentView().findViewById(R.id.btn_close_tv), 5, 5);
		await(() -> !again.isShowing() && box.keys().size() == 2, 10000);
		assertEquals(Arrays.asList(KeyStates.DOWN | KeyEvent.KEYCODE_POWER,
				KeyStates.UP | KeyEvent.KEYCODE_POWER), box.keys());
	}

	@Test
	public void feedbackVibratesOnlyWhileTheSwitchIsOn() throws Exception {
		// startMain opens the screen without connecting a box.
		MainActivity a = startMain();
		View pad = a.findViewById(R.id.touchPad);
		tap(pad, 100, 100);
		assertTrue(shadowOf(a.vibrator).isVibrating());
		assertEquals(40, shadowOf(a.vibrator).getMilliseconds());
		// No box: the tap still gives feedback and says so.
		assertEquals("The box is not connected", ShadowToast.getTextOfLatestToast());

		// Letting 100 ms pass ends the 40 ms vibration, so the next check sees only whether the
		// switched-off tap starts a new one.
		idleFor(100);
		a.setVibrateEnabled(false);
		tap(pad, 100, 100);
		assertFalse(shadowOf(a.vibrator).isVibrating());
		assertFalse(CoreManager.getInstance().isForeground());
	}
}
